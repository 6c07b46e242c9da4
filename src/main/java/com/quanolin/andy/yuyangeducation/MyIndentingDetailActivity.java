/*
 * Shows the details of one course order and lets the user go on to payment. The order is looked up
 * by the indentNumber extra of the intent that started this screen. init sends indentDetails.do
 * under code 6008, and handleMessage fills the text views and teacher image from the reply's first
 * row and keeps the rows in result. The signup click listener is attached only after a reply whose
 * first row has flag "2", so onClick reads result.get(0) only once a row is there.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
import com.quanolin.andy.yuyangeducation.response.IndentDetailsBean;
import com.quanolin.andy.yuyangeducation.response.IndentDetailsResponse;

import java.util.ArrayList;
import java.util.List;

public class MyIndentingDetailActivity extends QuanoLinEducationBaseActivity {

	public TextView teachername, coursename, coursearrange, address, studygain, courseprice, indentnumber, indentdowntime, signup;

	private DisplayImageOptions options;
	public CircleImageView user_icon;
	private String indentnumberstr,price;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Rows of the last order reply; onClick reads row 0 when it builds the payment intent.
	 */
	List<IndentDetailsBean> result = new ArrayList<IndentDetailsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myindentingdetail);
		init();
	}

	/**
	 * Sets up the image options and views, then requests the order details; the reply is handled
	 * under code 6008.
	 */
	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		// The same drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.tu_03).showImageForEmptyUri(R.drawable.tu_03).showImageOnFail(R.drawable.tu_03)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		teachername = (TextView) findViewById(R.id.teachername);
		coursename = (TextView) findViewById(R.id.coursename);
		coursearrange = (TextView) findViewById(R.id.coursearrange);
		address = (TextView) findViewById(R.id.address);
		studygain = (TextView) findViewById(R.id.studygain);
		courseprice = (TextView) findViewById(R.id.courseprice);
		indentnumber = (TextView) findViewById(R.id.indentnumber);
		indentdowntime = (TextView) findViewById(R.id.indentdowntime);
		signup = (TextView) findViewById(R.id.signup);

		user_icon = (CircleImageView) findViewById(R.id.user_icon);
		RequestParams params = new RequestParams();
		params.put("indentNumber", getIntent().getStringExtra("indentNumber"));
		// The order number is shown straight from the intent, before the reply arrives.
		indentnumber.setText("订单号：" + getIntent().getStringExtra("indentNumber"));
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("indentDetails.do", 6008, handler, MyIndentingDetailActivity.this, params)
				.submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6008:
			IndentDetailsResponse response = gson.fromJson((String) msg.obj, IndentDetailsResponse.class);
			// no order row (an unknown or removed order): the fields stay empty and signup does nothing
			if (response.getResult() == null || response.getResult().isEmpty()) {
				break;
			}
			result = response.getResult();
			teachername.setText(response.getResult().get(0).getTeacherName());
			coursename.setText(response.getResult().get(0).getCourseName());
			coursearrange.setText(response.getResult().get(0).getCourseArrange());
			address.setText(response.getResult().get(0).getCourseAddress());
			studygain.setText(response.getResult().get(0).getStudyContent());
			// Price and order time are shown with label text around them, while the other fields
			// are shown as received.
			courseprice.setText("价格：￥" + response.getResult().get(0).getIndentPrice() + "元");
			indentdowntime.setText("下单时间：" + response.getResult().get(0).getCreateIndentTime());
			teachername.setText(response.getResult().get(0).getTeacherName());
			// Any exception from the image load is dropped, so the flag check below still runs.
			try {
				imageLoader.displayImage(response.getResult().get(0).getTeacherLog(), user_icon, options);
			} catch (Exception e) {
			}
			// only flag "2" lets the user go on to payment
			if(response.getResult().get(0).getIndentflag().equals("1")){
				// Flags "1" and "3" hide the button. Any other value leaves it visible, but this
				// screen attaches no click listener to it.
				signup.setVisibility(View.GONE);
				
			}else if(response.getResult().get(0).getIndentflag().equals("2")){
				signup.setOnClickListener(this);
				
			}else if(response.getResult().get(0).getIndentflag().equals("3")){
				signup.setVisibility(View.GONE);
			
			}
			
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();

			break;

		case R.id.signup:
			
			// Passes the order number, price, course name and course ID on to payment. "weixin" and "userId"
			// are forwarded unchanged from the intent that opened this screen.
			Intent intent=new Intent(MyIndentingDetailActivity.this,PayMentActivity.class);
			intent.putExtra("indentnumber", getIntent().getStringExtra("indentNumber"));
			intent.putExtra("price", result.get(0).getIndentPrice());
			intent.putExtra("coursename", result.get(0).getCourseName());
			intent.putExtra("weixin", getIntent().getStringExtra("weixin"));
			intent.putExtra("flag", "1");
			intent.putExtra("courseId", result.get(0).getCourseId());
			intent.putExtra("userId", getIntent().getStringExtra("userId"));
			
			startActivity(intent);
			break;
		}

	}

}
