/*
 * Lists search results as rows with an account name and a button, and forwards each button click
 * to a registered onRightItemClickListener together with the row's position and its
 * SearchFriendsNameBean. getView reuses rows through a Holder stored in the view tag, so each
 * row's views are looked up only once.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.SearchFriendsNameBean;

import java.util.List;

public class SearchFriendNameAdapter extends BaseAdapter {
	private List<SearchFriendsNameBean> list;
	private Context context;
	private LayoutInflater inflater;
	private onRightItemClickListener mListener = null;// Button点击事件

	public SearchFriendNameAdapter(Context context,
			List<SearchFriendsNameBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_addfriends, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.indicator = (Button) convertView.findViewById(R.id.indicator);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A null account name leaves the name view as it is.
		if (list.get(position).getAccountname() != null) {
			holder.name.setText(list.get(position).getAccountname());
		}
		// The listener is rebuilt on every bind so a recycled button reports the position it now
		// shows, not the one it was created for.
		holder.indicator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mListener is read at click time, so nothing happens until a listener is set.
				if (mListener != null) {
					mListener.onRightItemClick(v, position,list.get(position));
				}
			}
		});
		return convertView;
	}

	class Holder {
		TextView name;
		Button indicator;
	}

	/**
	 * Applies to clicks after this call, including rows already on screen, because the handler
	 * reads mListener when fired.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position,SearchFriendsNameBean bean);
	}
}
