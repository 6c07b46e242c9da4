/*
 * Shows a teacher's courses, one row per TeacherCoursListBean, with title, intended audience,
 * study contents, gains, price and a sign-up button. The adapter keeps no Context and inflates
 * each new row from the parent ViewGroup's context. The sign-up button reflects the item's apply
 * flag. "1" shows the applied background and makes the button unclickable. Any other non-null
 * value shows the normal background and forwards taps to the listener set through
 * setOnRightItemClickListener.
 */
package com.quanolin.andy.yuyangeducation.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.response.TeacherCoursListBean;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class FunctionTeacherCourseAdapter extends BaseAdapter{

	
	/**
	 * Held by reference and indexed by position in every adapter method.
	 */
	private List<TeacherCoursListBean> list; //主数据库


	/**
	 * Rows are inflated with the list's own context, so the adapter works whichever screen opened
	 * the teacher.
	 */
	public FunctionTeacherCourseAdapter(List<TeacherCoursListBean> list2) {
		this.list = list2;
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
		if (convertView == null) {
			holder = new Holder();
			// Only fresh rows inflate the layout, using parent.getContext(); recycled rows take
			// their Holder from the tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_teacher_course, null);
			holder.coursetitle = (TextView) convertView.findViewById(R.id.coursetitle);
			holder.suitpeople = (TextView) convertView.findViewById(R.id.suitpeople);
			holder.studycontents = (TextView) convertView.findViewById(R.id.studycontents);
			holder.coursegain = (TextView) convertView.findViewById(R.id.coursegain);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.signup = (TextView) convertView.findViewById(R.id.signup);
			convertView.setTag(holder);
		} else { 
			holder = (Holder) convertView.getTag();
		}


		// Each text field is set only when its value is non-null; a null value keeps the view's
		// current text.
		if (list.get(position).getCourseTitle()!=null) {
			holder.coursetitle.setText(list.get(position).getCourseTitle());
		}
		if (list.get(position).getSuitPeople()!=null) {
			holder.suitpeople.setText(list.get(position).getSuitPeople());
		}
		if (list.get(position).getStudyContents()!=null) {
			holder.studycontents.setText(list.get(position).getStudyContents());
		}
		if (list.get(position).getPrice()!=null) {
			// The price is wrapped in currency signs, so a price of 99 shows as "￥99元".
			holder.price.setText("￥"+list.get(position).getPrice()+"元");
		}

		if (list.get(position).getCourseGain()!=null) {
			holder.coursegain.setText(list.get(position).getCourseGain());
		}
		// A null apply flag leaves the button's background and click state as they were. Otherwise
		// "1" and every other value take separate branches.
		if (list.get(position).getIsapply()!=null) {
			if (list.get(position).getIsapply().equals("1")) {
				holder.signup.setBackgroundResource(R.drawable.applyed_bg);		
				// This marks the course as already applied and stops the button from taking
				// clicks.
				holder.signup.setClickable(false);
			}else{
				holder.signup.setBackgroundResource(R.drawable.login_text_bg);		
				// The listener captures this bind's position, so the callback receives the bean
				// currently in that slot.
				holder.signup.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(mListener!=null)   
						  mListener.onRightItemClick(v,position,list.get(position));
					}
				});
				
			}
		}
			
		
		
		return convertView;
	}



	class Holder {
		TextView coursetitle;
		TextView suitpeople;
		TextView studycontents;
		TextView coursegain;
		TextView price;
		TextView signup;
	}

	//定义在本类中的业务所要的全局变量
		private onRightItemClickListener mListener = null;


		//提供set方法来给予本类中的mListener变量赋值
		public void setOnRightItemClickListener(onRightItemClickListener listener) {
			// Replaces any earlier listener; null turns click forwarding off.
			mListener = listener;

		}

		//声明接口来新建一个类型，而这个类型创建的对象 是  点击 ListView Item 右边部分的方法
		public interface onRightItemClickListener {
			/**
			 * Receives the sign-up view, the row position and the bean at that position.
			 */
			void onRightItemClick(View v, int index,TeacherCoursListBean bean);
		}
}
