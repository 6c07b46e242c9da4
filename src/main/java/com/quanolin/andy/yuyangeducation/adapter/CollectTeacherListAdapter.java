/*
 * Binds a list of TeacherListBean items to rows inflated from listview_collect_teacher, with a
 * Holder kept as each row's tag so child views are looked up once. getView builds a name-and-type
 * label, a teaching-years label, motto and course type, and loads the user photo through the
 * shared ImageLoader. It also sets the select box and star from the bean's flags. Taps on the
 * select box and the star both reach the listener set by setOnRightItemClickListener, which tells
 * them apart by the view passed in.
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
import com.quanolin.andy.yuyangeducation.response.TeacherListBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class CollectTeacherListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference; edits the caller makes to the beans show on the next getView.
	 */
	private List<TeacherListBean> list;
	BitmapUtils bitmapUtils = null;
	private ImageLoader	imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public CollectTeacherListAdapter(Context context,
			List<TeacherListBean> list){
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
		void onRightItemClick(View v, int position, TeacherListBean bean);
	}

	/**
	 * Null until set; both click handlers check for null, so taps are ignored while it stays null.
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
		// New rows are inflated only when no recycled view is available; otherwise the tagged
		// Holder is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.listview_collect_teacher, null);
			holder.coursetype = (TextView) convertView.findViewById(R.id.coursetype);
			holder.jobage = (TextView) convertView.findViewById(R.id.jobage);
			holder.motto = (TextView) convertView.findViewById(R.id.motto);
			holder.nameandyjob = (TextView) convertView.findViewById(R.id.nameandyjob);
			holder.teacherlog = (ImageView) convertView.findViewById(R.id.teacherlog);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect);
			holder.selectitem = (ImageView) convertView.findViewById(R.id.selectitem);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The label is name--type: realName X and teacherType Y give X--Y, a null type gives just
		// X, a null name gives --Y, and both null give an empty label, which also clears a
		// recycled row.
		String nameAndType = "";
		if (list.get(position).getRealName() != null) {
			nameAndType = list.get(position).getRealName();
		}
		if (list.get(position).getTeacherType() != null) {
			nameAndType = nameAndType + "--" + list.get(position).getTeacherType();
		}
		holder.nameandyjob.setText(nameAndType);
		// Appends 年教龄 (years of teaching), so a schoolage of 5 shows 5年教龄; a null value keeps the
		// recycled row's text.
		if (list.get(position).getSchoolage() != null) {
			holder.jobage.setText(list.get(position).getSchoolage()
					+ "年教龄");
		}
		if (list.get(position).getMotto() != null) {
			holder.motto.setText(list.get(position).getMotto());
		}
		if (list.get(position).getCourseType() != null) {
			holder.coursetype.setText(list.get(position).getCourseType());
		}
		// Exceptions while starting the load are caught and ignored; a failed download shows tu_03
		// through the options.
		if (!StringUtils.isEmpty(list.get(position).getUserPhoto())) {
			try {
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.logo);
				displayConfig.setLoadingDrawable(loadingDrawable);
				displayConfig.setLoadFailedDrawable(loadingDrawable);
				imageLoader.displayImage(list.get(position).getUserPhoto(),
						holder.teacherlog, options);
			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.teacherlog, options);
		}
		if(list.get(position).isSelect()){
			holder.selectitem.setBackgroundResource(R.drawable.goxuankuang);
		}else{
			holder.selectitem.setBackgroundResource(R.drawable.xuankuang);
		}

		// Rebound on every call so the captured position is this row's, not the recycled row's old
		// one.
		holder.selectitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position, list.get(position));
				}
			}
		});


		// GONE removes the box from the layout, not just from sight.
		if(list.get(position).isVisible()){
			holder.selectitem.setVisibility(View.VISIBLE);
		}else{
			holder.selectitem.setVisibility(View.GONE);
		}
		// Only "1" gets the filled star_1; every other value gets the plain star.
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
		TextView nameandyjob;
		TextView jobage;
		TextView motto;
		TextView coursetype;
		ImageView teacherlog;
		ImageView collect;
		ImageView selectitem;
	}
}
