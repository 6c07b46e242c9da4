/*
 * Shows courses from a list of CourseListBean as list-view rows, one row per element in list
 * order. getView inflates listview_home_course only when no row is offered for reuse and keeps its
 * child views in a Holder set as the row's tag, so a recycled row skips findViewById. It then
 * copies course name, teacher, price, schedule and address into the row and passes the teacher
 * picture URL to the shared ImageLoader with the options built in the constructor.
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

public class HomeCourseListAdapter extends BaseAdapter
{
	BitmapUtils bitmapUtils = null;
	private List<CourseListBean> list;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	public HomeCourseListAdapter(Context context,List<CourseListBean> list)
	{
		this.context = context;
		this.list = list;
		// The usericon drawable is the placeholder while loading, for an empty URI and on failure;
		// images are cached in memory and on disc and decoded as RGB_565, two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.usericon)
				.showImageForEmptyUri(R.drawable.usericon)
				.showImageOnFail(R.drawable.usericon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The list is kept by reference, so the row count follows later changes made to that same
		// list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot and not the course if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A null convertView means no row is available for reuse; otherwise the row was built here
		// before and its Holder sits in the tag.
		if(convertView==null)
		{
			holder=new Holder();
			convertView =inflater.inflate(R.layout.listview_home_course, null);
		  
			holder.coursename=(TextView) convertView.findViewById(R.id.coursename);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.address=(TextView)convertView.findViewById(R.id.address);
			holder.teachername=(TextView)convertView.findViewById(R.id.teachername);
			holder.context=(TextView)convertView.findViewById(R.id.context);
			holder.userlog=(ImageView)convertView.findViewById(R.id.userlog);
			convertView.setTag(holder);
		}
		else
		{
			holder=(Holder)convertView.getTag();
		}	
		// Each text view is written only when its value is non-null.
		if(list.get(position).getCourseName()!=null)
		{
			holder.coursename.setText(list.get(position).getCourseName());
		}
		if(list.get(position).getTeacherName()!=null)
		{
			holder.teachername.setText(list.get(position).getTeacherName());
		}
		if(list.get(position).getPrice()!=null)
		{
			// A price of "120" is shown as "￥120元".
			holder.price.setText("￥"+list.get(position).getPrice()+"元");
		}
		if(list.get(position).getCourseSchedule()!=null)
		{
			holder.context.setText("主要内容："+list.get(position).getCourseSchedule());
		}
		if(list.get(position).getCourseAddress()!=null)
		{
			holder.address.setText("地点："+list.get(position).getCourseAddress());
		}
		//加载用户头像
        if(!StringUtils.isEmpty(list.get(position).getTeacherPic()))
        {
        	// Any exception from fetching the logo drawable or starting the image load is
        	// swallowed, so binding of the row still returns normally.
        	try
			{
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				Drawable loadingDrawable = context.getResources().getDrawable(
						R.drawable.logo);
				displayConfig.setLoadingDrawable(loadingDrawable);
				displayConfig.setLoadFailedDrawable(loadingDrawable);
				imageLoader.displayImage(list.get(position).getTeacherPic(), holder.userlog, options);
			} catch (Exception e)
			{
			}
        } else {
        	// no picture: the empty-URI image, which also cancels a recycled row's earlier load
        	imageLoader.displayImage(null, holder.userlog, options);
        }
	
		return convertView;
	}
	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	class Holder
	{
		TextView coursename;
		TextView teachername;
		TextView price;//价格
		TextView address;//地点
		TextView context;//内容
		ImageView userlog;
	}

}
