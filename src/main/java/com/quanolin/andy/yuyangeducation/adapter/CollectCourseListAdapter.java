/*
 * Binds a list of collected CourseListBean items to rows inflated from listview_collect_course,
 * looking each row's child views up once and keeping them in a Holder stored as the row's tag.
 * getView copies the bean's text into the row and shows an applied/max count. It sets the select
 * box, star and sign-up looks from the bean's flags, and loads the teacher picture through the
 * shared ImageLoader with the options built in the constructor. Taps on the sign-up button, the
 * select box and the star all reach the one listener set by setOnRightItemClickListener, which
 * tells them apart by the view it is handed.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.CourseListBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class CollectCourseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Kept by reference, not copied, so edits the caller makes to these beans, such as flipping
	 * isSelect, show on the next getView.
	 */
	private List<CourseListBean> list;
	BitmapUtils bitmapUtils = null;
	/**
	 * Universal Image Loader's process-wide singleton, which has to be initialised with a
	 * configuration before the first displayImage call or that call throws.
	 */
	private ImageLoader	imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public CollectCourseListAdapter(Context context,
			List<CourseListBean> list){
		this.context = context;
		this.list = list;
		// One tu_03 placeholder serves while loading, for a null or empty URI and on failure;
		// bitmaps are cached in memory and on disk and decoded as RGB_565, two bytes a pixel
		// instead of four.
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
	/**
	 * Single callback for every clickable part of a row: v is the view that was tapped, position
	 * the row index and bean list.get(position) at tap time.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position, CourseListBean bean);
	}

	/**
	 * Null until setOnRightItemClickListener runs; every click handler checks for null, so taps
	 * before then do nothing.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A row is inflated only when the ListView has no recycled view to hand over; otherwise
		// the Holder saved by setTag comes back without any findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_collect_course,
					null);
			holder.coursename = (TextView) convertView
					.findViewById(R.id.coursename);
			holder.classroom = (TextView) convertView
					.findViewById(R.id.classroom);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.suitpeople = (TextView) convertView
					.findViewById(R.id.suitpeople);
			holder.apply = (TextView) convertView.findViewById(R.id.apply);
			holder.coursearrange = (TextView) convertView
					.findViewById(R.id.coursearrange);
			holder.signup = (TextView) convertView.findViewById(R.id.signup);
			holder.userlog = (ImageView) convertView.findViewById(R.id.userlog);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect);
			holder.selectitem = (ImageView) convertView.findViewById(R.id.selectitem);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A null field leaves its TextView untouched, so a recycled row keeps the text of the
		// course it showed before.
		if (list.get(position).getClassroom() != null) {
			holder.classroom.setText(list.get(position).getClassroom());
		}
		if (list.get(position).getCourseName() != null) {
			holder.coursename.setText(list.get(position).getCourseName());
		}
		if (list.get(position).getCourseAddress() != null) {
			holder.address.setText(list.get(position).getCourseAddress());
		}
		if (list.get(position).getCourseAdapter() != null) {
			holder.suitpeople.setText(list.get(position).getCourseAdapter());
		}
		// The count label is 已报 + applied + "/" + max, appended as strings: applyCount 12 and
		// maxCount 30 give 已报12/30, and a null count leaves its side blank, e.g. 已报/30.
		String apply = "已报";
		String applyed = "";
		String appMaxCount = "";
		if (list.get(position).getApplyCount() != null) {
			applyed = applyed + list.get(position).getApplyCount();
		}
		if (list.get(position).getMaxCount() != null) {
			appMaxCount = appMaxCount + list.get(position).getMaxCount();
		}
		holder.apply.setText(apply + applyed + "/" + appMaxCount);
		if (list.get(position).getApplyCount() != null) {
			applyed = applyed + list.get(position).getApplyCount();
		}
		// Isapply "1" gets the applyed_bg background and any other non-null value gets
		// login_text_bg; a null Isapply leaves the recycled row's background as it was.
		if (list.get(position).getIsapply() != null) {
			if (list.get(position).getIsapply().equals("1")) {
				holder.signup.setBackgroundResource(R.drawable.applyed_bg);
				holder.signup.setClickable(false);
			} else {
				holder.signup.setBackgroundResource(R.drawable.login_text_bg);
				holder.signup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onRightItemClick(v, position, list.get(position));
						}
					}
				});
			}
		}

		if(list.get(position).isSelect()){
			holder.selectitem.setBackgroundResource(R.drawable.goxuankuang);
		}else{
			holder.selectitem.setBackgroundResource(R.drawable.xuankuang);
		}

		// A new listener is set on each bind because position is captured by the closure; a
		// listener kept from a recycled row would report that row's old position.
		holder.selectitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position, list.get(position));
				}
			}
		});

		if(list.get(position).isVisible()){
			holder.selectitem.setVisibility(View.VISIBLE);
		}else{
			holder.selectitem.setVisibility(View.GONE);
		}

		// Only "1" shows the filled star_1; every other value shows the plain star.
		if(list.get(position).getIscollect().equals("1")){
			holder.collect.setBackgroundResource(R.drawable.star_1);
		}else{
			holder.collect.setBackgroundResource(R.drawable.star);
		}
		holder.collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position, list.get(position));
				}
			}
		});
		// Set whatever Isapply is, replacing the listener from the branch above, so every row's
		// sign-up tap carries this row's position.
		holder.signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position, list.get(position));
				}
			}
		});
		// setOnClickListener made the button clickable again: an applied course stays unclickable
		holder.signup.setClickable(!"1".equals(list.get(position).getIsapply()));
		// Exceptions thrown while starting the load are caught and dropped; a download that fails
		// later shows tu_03 through the options.
		if (!StringUtils.isEmpty(list.get(position).getTeacherPic())) {
			try {
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.logo);
				displayConfig.setLoadingDrawable(loadingDrawable);
				displayConfig.setLoadFailedDrawable(loadingDrawable);
				imageLoader.displayImage(list.get(position).getTeacherPic(),
						holder.userlog, options);
			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.userlog, options);
		}
		if (list.get(position).getCourseSchedule() != null) {
			holder.coursearrange.setText(list.get(position).getCourseSchedule());
		}
		return convertView;
	}

	/**
	 * 设置条目上右侧按钮的回调
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	class Holder {
		TextView coursename;
		TextView classroom;
		TextView address;
		TextView suitpeople;
		TextView apply;
		TextView coursearrange;
		TextView signup;
		ImageView userlog;
		ImageView collect;
		ImageView selectitem;
	}
}
