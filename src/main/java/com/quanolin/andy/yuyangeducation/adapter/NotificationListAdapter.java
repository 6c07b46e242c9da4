/*
 * Binds NotificationListBean items to listview_notification rows; a Holder kept in the row's tag
 * stores the title and content views, so recycled rows skip the lookups.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.NotificationListBean;

import java.util.List;

/**
 * 通知列表适配器：每行显示通知的标题和内容。
 */
public class NotificationListAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, read on every getCount and getView call; change it on the UI
	 * thread and then notify the adapter.
	 */
	private List<NotificationListBean> list;
	private LayoutInflater inflater;

	public NotificationListAdapter(Context context, List<NotificationListBean> list) {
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

	/**
	 * Both fields are set on every call, including for reused rows, so no text from an earlier
	 * notification stays on screen.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_notification, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());
		holder.content.setText(list.get(position).getContent());
		return convertView;
	}

	class Holder {
		TextView title;// 标题
		TextView content;// 内容
	}
}
