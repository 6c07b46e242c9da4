/*
 * Lists teachers as rows showing name joined to teacher type, years of teaching, motto, course
 * type, a round photo and a collect star. The context and the inflater both come from the static
 * Constants.functionactivity, so that field must hold a live Context before this adapter is built.
 * Taps on the star go, with the row's position and bean, to the listener registered through
 * setOnRightItemClickListener. Photos load through the shared image loader, with options built
 * once in the constructor.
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
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
import com.quanolin.andy.yuyangeducation.response.TeacherListBean;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

import java.util.List;

public class FunctionTeacherListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	BitmapUtils bitmapUtils=null;
	private DisplayImageOptions options;
    private ImageLoader imageLoader=ImageLoader.getInstance();
	
	private List<TeacherListBean> list; //主数据库


	public FunctionTeacherListAdapter(Context ctx, List<TeacherListBean> list2) {
		// Both this field and the inflater below are taken from Constants.functionactivity, so a
		// null there fails here at construction rather than later in getView.
		this.context = Constants.functionactivity;
		this.list = list2;
		  // Built once and shared by all rows; one placeholder covers the loading, empty-URL and
		  // failed cases, decoded as RGB_565.
		  options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.tu_03)					//设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.tu_03)				//设置图片NULL显示的图片
		.showImageOnFail(R.drawable.tu_03)					//设置图片加载失败显示的图片
		.cacheInMemory(true)								//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)									//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();    		
		inflater = LayoutInflater.from(Constants.functionactivity);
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
		// Only a fresh row inflates the layout and finds its six children; a recycled row reads
		// its Holder from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_function_teacher, null);
			holder.coursetype = (TextView) convertView.findViewById(R.id.coursetype);
			holder.jobage = (TextView) convertView.findViewById(R.id.jobage);
			holder.motto = (TextView) convertView.findViewById(R.id.motto);
			holder.nameandyjob = (TextView) convertView.findViewById(R.id.nameandyjob);
			holder.teacherlog = (CircleImageView) convertView.findViewById(R.id.teacherlog);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect);
			convertView.setTag(holder);
		} else { 
			holder = (Holder) convertView.getTag();
		}

		// The name and the type are joined with "--". Name "N" and type "T" give "N--T", a null
		// name with type "T" gives "--T", and both null give "". The text is set in every case, so
		// a recycled row never keeps a previous teacher's name.
		String nameAndType="";
		if (list.get(position).getRealName()!=null) {
			nameAndType=list.get(position).getRealName();
		}
		
		if (list.get(position).getTeacherType()!=null) {
			nameAndType+="--"+list.get(position).getTeacherType();
		}
		holder.nameandyjob.setText(nameAndType);
			
		

		if (list.get(position).getSchoolage()!=null) {
			  // Years are suffixed with the teaching-age label, so 5 becomes "5年教龄". A null value
			  // leaves the old text.
			  holder.jobage.setText(list.get(position).getSchoolage()+"年教龄");
		}
		if (list.get(position).getMotto()!=null) {
			holder.motto.setText(list.get(position).getMotto());
		}
		if (list.get(position).getCourseType()!=null) {
			holder.coursetype.setText(list.get(position).getCourseType());
		}
		
		// Only a URL that StringUtils.isEmpty rejects is downloaded into the round image view; the
		// else branch shows the empty-URI placeholder.
		if (!StringUtils.isEmpty(list.get(position).getUserPhoto())) {
			try {
				imageLoader.displayImage(list.get(position).getUserPhoto(), holder.teacherlog,options);	
			} catch (Exception e) {
			}
		} else {
			// no picture: the empty-URI image, which also cancels a recycled row's earlier load
			imageLoader.displayImage(null, holder.teacherlog, options);
		}
		// Only the exact string "1" shows the filled star. Null or any other value shows the empty
		// one, and equals on the literal keeps a null flag from throwing.
		if ("1".equals(list.get(position).getIscollect())) {
			holder.collect.setBackgroundResource(R.drawable.star_1);
		}else{
			holder.collect.setBackgroundResource(R.drawable.star);
		}
		
		// Installed again on each bind with this call's position, so a recycled row reports the
		// teacher it currently shows.
		holder.collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener registered, star taps are ignored.
				if(mListener!=null)   
				  mListener.onRightItemClick(v,position,list.get(position));
			}
		});
		
		return convertView;
	}



	class Holder {
		TextView coursetype;
		TextView jobage;
		TextView motto;
		TextView nameandyjob;
		CircleImageView teacherlog;
		ImageView collect;
	}

	
	//定义在本类中的业务所要的全局变量
	private onRightItemClickListener mListener = null;


	//提供set方法来给予本类中的mListener变量赋值
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		// Replaces any earlier listener; null turns forwarding off.
		mListener = listener;

	}

	//声明接口来新建一个类型，而这个类型创建的对象 是  点击 ListView Item 右边部分的方法
	public interface onRightItemClickListener {
		/**
		 * Receives the star view, the row position and the bean at that position.
		 */
		void onRightItemClick(View v, int index,TeacherListBean bean);
	}
}
