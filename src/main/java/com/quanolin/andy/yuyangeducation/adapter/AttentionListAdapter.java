/*
 * Turns a list of AttentionBean into recycled listview_attention rows. The constructor builds one
 * set of image options shared by all rows, and getView reuses rows through a Holder tag and binds
 * the nickname and photo. usericon is shown while a photo loads, when no URL is given and when
 * loading fails.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.AttentionBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

/**
 * Rows of followed users: the user's photo and nickname.
 */
public class AttentionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; after the caller changes it, notifyDataSetChanged is needed
	 * for the list to redraw.
	 */
	private List<AttentionBean> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public AttentionListAdapter(Context context, List<AttentionBean> list) {
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.usericon)
				.showImageForEmptyUri(R.drawable.usericon)
				.showImageOnFail(R.drawable.usericon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_attention, null);
			holder.userphoto = (ImageView) convertView.findViewById(R.id.userphoto);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A null nickname is shown as empty text, so a recycled row never keeps the previous
		// user's name.
		holder.nickname.setText(list.get(position).getNickname() != null ? list.get(position).getNickname() : "");
		// StringUtils.isEmpty decides between loading the URL and the empty-URI path below.
		if (!StringUtils.isEmpty(list.get(position).getUserphoto())) {
			try {
				imageLoader.displayImage(list.get(position).getUserphoto(), holder.userphoto, options);
			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.userphoto, options);
		}
		return convertView;
	}

	/**
	 * Caches the row's two child views so findViewById runs only when the row is first inflated.
	 */
	class Holder {
		ImageView userphoto;
		TextView nickname;
	}
}
