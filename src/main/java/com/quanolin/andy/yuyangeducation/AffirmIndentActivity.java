/*
 * Confirms an order for one course before payment. On creation, init binds the views and calls
 * getDate. getDate reads the stored user from the "first_start_config" preferences, shows the
 * orderer's name and posts courseOrder.do for the courseId received in the starting intent. The
 * reply comes back as message 6000, and handleMessage fills in the teacher, price, course name,
 * amount still due and teacher photo. The sign-up view then opens PayMentActivity with the same
 * courseId and the stored userId.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.AffirmIndentResponse;

public class AffirmIndentActivity extends QuanoLinEducationBaseActivity{
	
	public TextView indentpeople;
	public ImageView user_icon;
	public TextView teachername;
	public TextView price;
	public TextView coursename;
	public TextView coursenumber;
	public TextView residuemoney1;
	public static int residuenumber = 0;
	public static int numberstr = 0;
	BitmapUtils bitmapUtils = null;
	/**
	 * Set by getDate from preferences before any click can happen, and passed to PayMentActivity
	 * by onClick. It stays empty when no user id is stored.
	 */
	public String userId = "";
	private DisplayImageOptions options;
	/**
	 * Shared universal-image-loader instance; each load uses options, which init builds before any
	 * image is requested.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affirmindent);
		init();
	}
	public void init(){
		// Every missing, empty or failed image URL shows tu_03, and loaded images are cached in
		// memory and on disk. Because options is built here before getDate, it is ready when
		// message 6000 arrives.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.tu_03)
		.showImageForEmptyUri(R.drawable.tu_03)
		.showImageOnFail(R.drawable.tu_03)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565) //降低色彩空间下载图片，RBG_565比默认的ARGB_8888低一半的内存占用
		.build();
		findViewById(R.id.left).setOnClickListener(this);
		indentpeople = (TextView)findViewById(R.id.indentpeople);
		user_icon = (ImageView)findViewById(R.id.user_icon);
		
		teachername = (TextView)findViewById(R.id.teachername);
		
		price = (TextView)findViewById(R.id.price);
		coursename = (TextView)findViewById(R.id.coursename);
		coursenumber = (TextView)findViewById(R.id.coursenumber);
		residuemoney1 = (TextView)findViewById(R.id.residuemoney1);
		bitmapUtils = new BitmapUtils(this);
		findViewById(R.id.signup).setOnClickListener(this);
		getDate();
	}
	public void getDate(){
		RequestParams params = new RequestParams();
		
		SharedPreferences shared = this.getSharedPreferences("first_start_config", Context.MODE_APPEND); 
		userId = shared.getString(Constants.userID, "");
		String nickname = shared.getString(Constants.nickname, "");
		Log.e("dddddddddddddddddddd", nickname);
		// An empty nickname falls back to the stored account name, so a user with no nickname
		// still sees a name. If both are empty, the label stays blank.
		if(nickname.equals("")){
			nickname= shared.getString(Constants.accoutName, "");
			Log.e("dddddddddddddddddddd", nickname);
		}
		indentpeople.setText(nickname);
		// userId is sent only when one is stored, so a request without a logged-in user carries
		// just courseId and sign.
		if(!userId.equals("")){
			params.put("userId", userId);
		}
		params.put("courseId", getIntent().getStringExtra("courseId"));
		params.put("sign", "quanolin");
		// The 6000 passed here is the message code handleMessage switches on. Changing one without
		// the other leaves the reply unhandled.
		QuanoLinEducationBaseHandler baseHandler = new QuanoLinEducationBaseHandler("courseOrder.do", 6000, handler, this, params);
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
			intent = new Intent(AffirmIndentActivity.this,PayMentActivity.class);
			// Forwards the courseId this activity was started with, so the payment screen works on
			// the same course that was fetched.
			intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
			intent.putExtra("userId", userId);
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
		case 6000:
			// Only the first result row is read. Its price appears twice: as the list price and in
			// the amount still to pay.
			AffirmIndentResponse response = gson.fromJson((String)msg.obj, AffirmIndentResponse.class);
			teachername.setText(response.getResult().get(0).getTeacherName());
			price.setText("￥"+response.getResult().get(0).getPrice()+"元");
			coursename.setText(response.getResult().get(0).getCourseName());
			residuemoney1.setText("还需支付：￥"+response.getResult().get(0).getPrice()+"元");
			// Any exception from displayImage is swallowed, so a bad photo URL leaves the
			// placeholder rather than stopping the screen.
			try {
				imageLoader.displayImage(response.getResult().get(0).getTeacherPhoto(), user_icon, options);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
		return false;
	}
}
