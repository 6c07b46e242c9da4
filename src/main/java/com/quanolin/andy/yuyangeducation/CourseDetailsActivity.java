/*
 * Shows one course's details and leads to ordering it. init builds the image options, binds the
 * views and calls getdate, which posts courseDetail.do for the courseId from the starting intent.
 * The reply arrives as message 5004, and handleMessage fills the text fields from the first result
 * row. It also builds a two-style capacity line and loads the course picture. The sign-up view
 * sends a user with no stored id to LoginActivity, and otherwise to AffirmIndentActivity with the
 * same courseId.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.CourseDetailsResponse;

public class CourseDetailsActivity extends QuanoLinEducationBaseActivity{
	
	public ImageView courseimg;
	public TextView coursename;
	public TextView price;
	
	public TextView teachername;
	
	public TextView coursearrange;
	public TextView address;
	public TextView suitpeople;
	public TextView studygain;
	public TextView feature;
	public TextView courserecommend;
	/**
	 * Rebuilt from scratch on each 5004 reply and then set on feature; it holds no state between
	 * replies.
	 */
	public SpannableStringBuilder    ssb    =null;
	
	public TextView signup;
	
	public TextView classroom;
	
	BitmapUtils bitmapUtils = null;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursedetails);
		init();
	}

	public void init(){
		// Missing, empty or failed picture URLs all show tu_03, and loaded images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.tu_03)
		.showImageForEmptyUri(R.drawable.tu_03)
		.showImageOnFail(R.drawable.tu_03)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565) //降低色彩空间下载图片，RBG_565比默认的ARGB_8888低一半的内存占用
		.build();
		findViewById(R.id.left).setOnClickListener(this);
		
		courseimg = (ImageView)findViewById(R.id.courseimg);
		coursename = (TextView)findViewById(R.id.coursename);
		price = (TextView)findViewById(R.id.price);
		teachername = (TextView)findViewById(R.id.teachername);
		coursearrange = (TextView)findViewById(R.id.coursearrange);
		address = (TextView)findViewById(R.id.address);
		suitpeople = (TextView)findViewById(R.id.suitpeople);
		studygain = (TextView)findViewById(R.id.studygain);
		feature = (TextView)findViewById(R.id.feature);
		signup = (TextView)findViewById(R.id.signup);
		signup.setOnClickListener(this);
		courserecommend = (TextView)findViewById(R.id.courserecommend);
		classroom = (TextView)findViewById(R.id.classroom);
		getdate();
	}
	
	public void getdate(){
		RequestParams params = new RequestParams();
		
		// The courseId comes from the starting intent and is sent unchanged; onClick forwards the
		// same value to AffirmIndentActivity.
		params.put("courseId", getIntent().getStringExtra("courseId"));
		params.put("sign", "quanolin");
		// 5004 is the message code handleMessage switches on for this reply.
		QuanoLinEducationBaseHandler baseHandler = new QuanoLinEducationBaseHandler("courseDetail.do", 5004, handler, this, params);
		baseHandler.submit();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.left:
			
			finish();
			break;
		case R.id.signup:
			
			
			// The stored user id decides the route. An empty id goes to LoginActivity with the
			// extra ss set to "1", and any other id goes to order confirmation.
			SharedPreferences shared = CourseDetailsActivity.this.getSharedPreferences("first_start_config", Context.MODE_PRIVATE); 
        	String userId = shared.getString(Constants.userID, "");
        	if(userId.equals("")){
        		intent = new Intent(CourseDetailsActivity.this,LoginActivity.class);
        		intent.putExtra("ss", "1");
        	}else{
        		intent = new Intent(CourseDetailsActivity.this,AffirmIndentActivity.class);
    			intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
        	}
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 5004:
			
			CourseDetailsResponse response = gson.fromJson((String)msg.obj, CourseDetailsResponse.class);
			// no course row: the fields stay empty
			if (response.getResult() == null || response.getResult().isEmpty()) {
				break;
			}
			coursename.setText(response.getResult().get(0).getCourseName());
			price.setText("￥"+response.getResult().get(0).getCoursePrice()+"元");
			teachername.setText(response.getResult().get(0).getTeacherName());
			coursearrange.setText(response.getResult().get(0).getCourseSchedule());
			address.setText(response.getResult().get(0).getCourseAddress());
			suitpeople.setText(response.getResult().get(0).getCourseAdapter());
			studygain.setText(response.getResult().get(0).getLearningcontent());
			// With maxCount 30, applyCount 12 and startclasspeople 5, the pieces are 最大人数30人 (7
			// chars), (已报12人, (7 chars) and 5人起开班) (6 chars), so total has 20 chars.
			String maxText = "最大人数"+response.getResult().get(0).getMaxCount()+"人";   
			String appliedText = "(已报"+response.getResult().get(0).getApplyCount()+"人,";   
			String startText = response.getResult().get(0).getStartclasspeople()+"人起开班)";   
			String total = maxText+appliedText+startText;
			
			ssb = new SpannableStringBuilder(total);  
			// Every span boundary is maxText.length(). The first piece is full size in
			// color_2, and the rest is 0.7 size in color_4. Editing the pieces moves the boundary.
			ssb.setSpan(new RelativeSizeSpan(1.0f), 0, maxText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置是字体大小
			ssb.setSpan(new RelativeSizeSpan(0.7f), maxText.length(), total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置是字体大小
			
			// Using the example values, 0 to 7 gets color_2 and 7 to 20 gets color_4. This color
			// span is EXCLUSIVE_INCLUSIVE, so text later inserted at index 7 would take color_2,
			// while the size spans would not extend.
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2)), 0, maxText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4)), maxText.length(), total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			feature.setText(ssb);
			courserecommend.setText(response.getResult().get(0).getCoursedesciption());
			classroom.setText(response.getResult().get(0).getClassroom());
			// Any exception from displayImage is swallowed, so a bad picture URL leaves the other
			// fields already filled.
			try {
				imageLoader.displayImage(response.getResult().get(0).getCoursePic(), courseimg, options);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
		return false;
	}
}
