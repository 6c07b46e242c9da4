/*
 * Feeds a ListView with one row per DryGoodsBean, showing its title, its content text and a photo.
 * getCount, getItem and getView all index into the list handed to the constructor. getView reuses
 * recycled row views through a Holder kept in each view's tag. Each photo URL goes to the shared
 * Universal Image Loader instance, using one set of display options built in the constructor.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.DryGoodsBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class DryGoodsListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Kept by reference, so the adapter shows whatever the caller's list holds each time the
	 * ListView asks for counts or rows.
	 */
	private List<DryGoodsBean> list; //主数据库

	private DisplayImageOptions options;
    private ImageLoader imageLoader=ImageLoader.getInstance();

	public DryGoodsListAdapter(Context ctx, List<DryGoodsBean> list) {
		this.context = ctx;
		this.list = list;
		// Built once and shared by every row. One placeholder drawable covers the loading,
		// empty-URL and failed cases. RGB_565 stores two bytes per pixel instead of four, at the
		// cost of transparency.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.tu_03)					//设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.tu_03)				//设置图片NULL显示的图片
		.showImageOnFail(R.drawable.tu_03)					//设置图片加载失败显示的图片
		.cacheInMemory(true)								//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)									//设置下载的图片是否缓存在SD卡中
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
		// The position doubles as the id, so an id belongs to a slot in the list rather than to a
		// particular bean.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and child lookups happen only for a fresh row; a recycled row already carries
		// its Holder in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview__drygoods, null);
			holder.messagetitle = (TextView) convertView.findViewById(R.id.messagetitle);
			holder.messagecontext = (TextView) convertView.findViewById(R.id.messagecontext);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// A null content or title skips setText, leaving whatever text the view already held.
		if (list.get(position).getContent()!=null) {
			holder.messagecontext.setText(list.get(position).getContent());
		}
		if (list.get(position).getTitle()!=null) {
			holder.messagetitle.setText(list.get(position).getTitle());
		}
		// The photo is requested only when StringUtils.isEmpty rejects the URL; otherwise the else
		// branch shows the empty-URI placeholder.
		if (!StringUtils.isEmpty(list.get(position).getPhoto())) {
			try {
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.logo);
				displayConfig.setLoadingDrawable(loadingDrawable);
				displayConfig.setLoadFailedDrawable(loadingDrawable);
				// The loader runs asynchronously and ties the request to this ImageView, so a
				// later displayImage call on the same view takes over from it.
				imageLoader.displayImage(list.get(position).getPhoto(), holder.user_icon,options);

			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.user_icon, options);
		}
		return convertView;
	}


	/**
	 * Per-row cache of child views, stored in the row's tag so findViewById runs once per inflated
	 * row instead of on every bind.
	 */
	class Holder {
		TextView messagecontext; //内容
		TextView messagetitle; //标题
		ImageView user_icon;   //图片
	}

}
