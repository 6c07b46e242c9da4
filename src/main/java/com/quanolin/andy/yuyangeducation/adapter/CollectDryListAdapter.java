/*
 * Binds a list of DryGoodsBean items to rows inflated from listview_collect_dry, caching each
 * row's child views in a Holder kept as the row's tag. getView fills the title and content, loads
 * the photo through the shared ImageLoader with the options built in the constructor, and sets the
 * select box's look and visibility from the bean's flags. Only the select box forwards taps, to
 * the listener set through setOnRightItemClickListener.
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

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.DryGoodsBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class CollectDryListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference, so the caller's changes to isSelect or isVisible appear on the next
	 * getView.
	 */
	private List<DryGoodsBean> list;
	BitmapUtils bitmapUtils = null;
	private ImageLoader	imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public CollectDryListAdapter(Context context,
			List<DryGoodsBean> list) {
		this.context = context;
		this.list = list;
		// tu_03 stands in while loading, for a null or empty URI and on failure; bitmaps are
		// cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.tu_03)
			.showImageForEmptyUri(R.drawable.tu_03)
			.showImageOnFail(R.drawable.tu_03)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		inflater = LayoutInflater.from(context);
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position, DryGoodsBean bean);
	}

	/**
	 * Null until set; the click handler checks for null, so taps are ignored until then.
	 */
	private onRightItemClickListener mListener = null;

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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Inflates only when no recycled row is offered; a reused row brings its Holder back
		// through getTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_collect_dry, null);
			holder.messagecontext = (TextView) convertView.findViewById(R.id.messagecontext);
			holder.messagetitle = (TextView) convertView.findViewById(R.id.messagetitle);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect);
			holder.selectitem = (ImageView) convertView.findViewById(R.id.selectitem);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
 		// A null title or content leaves the recycled row's previous text in place.
 		if (list.get(position).getTitle() != null) {
			holder.messagetitle.setText(list.get(position).getTitle());
		}
		if (list.get(position).getContent() != null) {
			holder.messagecontext.setText(list.get(position).getContent());
		}
		if (!StringUtils.isEmpty(list.get(position).getPhoto())) {
			try {
				imageLoader.displayImage(list.get(position).getPhoto(),
						holder.user_icon, options);
			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.user_icon, options);
		}

		// goxuankuang marks a selected item, xuankuang an unselected one.
		if(list.get(position).isSelect()){
			holder.selectitem.setBackgroundResource(R.drawable.goxuankuang);
		}else{
			holder.selectitem.setBackgroundResource(R.drawable.xuankuang);
		}

		// Rebound on every call so the captured position matches this row; the callback receives
		// the select box as v.
		holder.selectitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position, list.get(position));
				}
			}
		});

		// GONE rather than INVISIBLE, so a hidden box takes no space in the row.
		if(list.get(position).isVisible()){
			holder.selectitem.setVisibility(View.VISIBLE);
		}else{
			holder.selectitem.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 设置条目上右侧按钮的回调
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		// Replaces any earlier listener; null turns the taps off.
		mListener = listener;
	}

	class Holder {
		TextView messagetitle;
		TextView messagecontext;
		ImageView user_icon;
		ImageView collect;
		ImageView selectitem;
	}
}
