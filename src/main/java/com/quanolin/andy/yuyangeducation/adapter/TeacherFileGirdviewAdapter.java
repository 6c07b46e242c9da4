/*
 * Grid adapter for TeacherFileMapBean pictures: each cell is a gridview_teacher_file ImageView
 * whose image the shared ImageLoader loads from getPicUrl. The options built once in the
 * constructor give every cell tu_03 while loading, for an empty URL and on error, and cache
 * results in memory and on disc.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.TeacherFileMapBean;

import java.util.List;

/**
 * 教师档案图片网格：每个 TeacherFileMapBean 一格 gridview_teacher_file，加载其图片地址。
 */
public class TeacherFileGirdviewAdapter extends BaseAdapter {

	private List<TeacherFileMapBean> list;

	private LayoutInflater inflater;

	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The arguments come list first, then context, the reverse of the other adapters here.
	 */
	public TeacherFileGirdviewAdapter(List<TeacherFileMapBean> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tu_03)
				.showImageForEmptyUri(R.drawable.tu_03)
				.showImageOnFail(R.drawable.tu_03)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
			convertView = inflater.inflate(R.layout.gridview_teacher_file, null);
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// displayImage is called on every bind, so a recycled cell's old request is replaced by
		// the one for its new position.
		imageLoader.displayImage(list.get(position).getPicUrl(), holder.picture, options);
		return convertView;
	}

	class Holder {
		ImageView picture;
	}
}
