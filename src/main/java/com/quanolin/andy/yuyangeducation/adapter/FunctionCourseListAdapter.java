/*
 * Lists CourseListBean entries as rows with course name, classroom, address, enrolment against
 * capacity, schedule, teacher picture, a sign-up button and a collect star. Neither button acts on
 * its own. Both pass the tapped view, the position and the bean to the single listener registered
 * through setOnRightItemClickListener, which can tell them apart by the view it receives. Rows are
 * recycled through a Holder in the view tag, and pictures go through the shared image loader with
 * options built once in the constructor.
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
import com.quanolin.andy.yuyangeducation.response.CourseListBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class FunctionCourseListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;

	private DisplayImageOptions options;
    private ImageLoader imageLoader=ImageLoader.getInstance();

	/**
	 * Held by reference and read by position on every call, so its size and order decide both
	 * getCount and what each row shows.
	 */
	private List<CourseListBean> list; //主数据库

	public FunctionCourseListAdapter(Context ctx, List<CourseListBean> list2) {
		this.context = ctx;
		this.list = list2;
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
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a fresh row inflates the layout and looks up its eight children; a recycled row
		// reuses the Holder from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_function_course, null);
			holder.coursename = (TextView) convertView.findViewById(R.id.coursename);
			holder.classroom = (TextView) convertView.findViewById(R.id.classroom);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.apply = (TextView) convertView.findViewById(R.id.apply);
			holder.coursearrange = (TextView) convertView.findViewById(R.id.coursearrange);
			holder.signup = (TextView) convertView.findViewById(R.id.signup);
			holder.userlog = (ImageView) convertView.findViewById(R.id.userlog);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each optional text is set only when non-null; a null value leaves the view's current
		// text in place.
		if (list.get(position).getClassroom()!=null) {
			holder.classroom.setText(list.get(position).getClassroom());
		}
		if (list.get(position).getCourseName()!=null) {
			holder.coursename.setText(list.get(position).getCourseName());
		}
		if (list.get(position).getCourseAddress()!=null) {
			holder.address.setText(list.get(position).getCourseAddress());
		}
		
		// The enrolment text is the fixed prefix followed by "applied/max". A missing count
		// becomes an empty string: apply count 12 and max 30 give prefix + "12/30", count 12 and a
		// null max give prefix + "12/", and both null give prefix + "/".
		String apply="已报";
		String applyed="";
		String appMaxCount="";
		if (list.get(position).getApplyCount()!=null) {
			applyed+=list.get(position).getApplyCount();			
		}
		if (list.get(position).getMaxCount()!=null) {
			appMaxCount+=list.get(position).getMaxCount();
		}
		apply+=applyed+"/"+appMaxCount;
		
		// Set on every bind, whatever the counts, so this field is always rewritten for a recycled
		// row.
		holder.apply.setText(apply);
		
		if (list.get(position).getApplyCount()!=null) {
			applyed+=list.get(position).getApplyCount();
		}
		

		// The sign-up background is reset on every bind, whatever the item's state.
		holder.signup.setBackgroundResource(R.drawable.login_text_bg);
		   holder.signup.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					if(mListener!=null)   
					  mListener.onRightItemClick(v,position,list.get(position));
				}
			});
		

		// Only the exact string "1" marks the course as collected. Null or any other value shows
		// the empty star, and calling equals on the literal keeps a null flag from throwing.
		if ("1".equals(list.get(position).getIscollect())) {
			holder.collect.setBackgroundResource(R.drawable.star_1);
		}else{
			holder.collect.setBackgroundResource(R.drawable.star);
		}

		// Listeners are installed again on each bind and capture this call's position, so a
		// recycled row reports the item it currently shows.
		holder.collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener registered, taps do nothing.
				if(mListener!=null)   
				  mListener.onRightItemClick(v,position,list.get(position));
			}
		});
		
		holder.signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mListener!=null)   
				  mListener.onRightItemClick(v,position,list.get(position));
			}
		});
		
		// Teacher pictures follow the same rule as elsewhere: only a URL that StringUtils.isEmpty
		// rejects is downloaded into userlog.
		if (!StringUtils.isEmpty(list.get(position).getTeacherPic())) {
			try {
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.logo);
				displayConfig.setLoadingDrawable(loadingDrawable);
				displayConfig.setLoadFailedDrawable(loadingDrawable);
				imageLoader.displayImage(list.get(position).getTeacherPic(), holder.userlog,options);

			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.userlog, options);
		}

		// The schedule text is updated only when non-null.
		if (list.get(position).getCourseSchedule()!=null) {
			holder.coursearrange.setText(list.get(position).getCourseSchedule());
		}
	return convertView;
	}



	/**
	 * Per-row view cache kept in the row tag; the field names match the ids looked up in getView.
	 */
	class Holder {
		TextView coursename;
		TextView classroom;
		TextView address;
		TextView apply;
		TextView coursearrange;
		TextView signup;
		ImageView collect;
		ImageView userlog;
	}


	//定义在本类中的业务所要的全局变量
	private onRightItemClickListener mListener = null;


	//提供set方法来给予本类中的mListener变量赋值
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		// Replaces any earlier listener; passing null turns click forwarding off.
		mListener = listener;

	}

	//声明接口来新建一个类型，而这个类型创建的对象 是  点击 ListView Item 右边部分的方法
	public interface onRightItemClickListener {
		/**
		 * Receives the tapped view (sign-up or star), the row position and the bean at that
		 * position.
		 */
		void onRightItemClick(View v, int index,CourseListBean bean);
	}

}
