/*
 * Shows a user's profile without editing. init binds the views, builds image options for the round
 * avatar and calls getInfo. getInfo posts findUserInfo.do for the account name passed in the
 * Intent's "username" extra. The 4009 reply fills in age, real name, signature, career and sex,
 * each only when present, and loads the photo through the shared ImageLoader. The left view closes
 * the screen.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
import com.quanolin.andy.yuyangeducation.response.MyInfoBean;
import com.quanolin.andy.yuyangeducation.response.MyInfoResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignInfoActivity extends QuanoLinEducationBaseActivity {

	public TextView sign;
	public TextView userjob;
	public TextView homeaddress;
	public TextView truename;
	public TextView iphone;

	public String usernicknamestr = "";
	public TextView agestr;
	public TextView sexstr;
	public String jobstr = "";
	public String addressstr = "";
	public String truenamestr = "";
	public String signstr = "";
	public View sexselect;
	public View ageselect;
	public View updatephotos;
	public String sexstring = "";
	public String agestring = "";
	public String iconurl = "";
	public String mobilsstr = "";
	private String imagename;
	private DisplayImageOptions options1;
	private CircleImageView user_icon;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public List<String> picturePath = new ArrayList<String>();
	public View userlogview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendsinfo);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base class sees each message first, and this class adds cases 4008 and 4009.
		super.handleMessage(msg);
		switch (msg.what) {
		case 4008:
			QuanoLinEducationToastUtils.showShortText("修改成功");
			break;
		case 4009:
			MyInfoResponse response = gson.fromJson((String) msg.obj,
					MyInfoResponse.class);
			// Each field is copied into its string and view only when it is non-null, so a missing
			// value leaves the view's layout text in place. Every lookup reads the first result
			// entry, so the reply must hold at least one.
			if (response.getResult().get(0).getAge() != null) {
				agestring = response.getResult().get(0).getAge();
				agestr.setText(agestring);
			}
			if (response.getResult().get(0).getRealName() != null) {
				truenamestr = response.getResult().get(0).getRealName();
				truename.setText(truenamestr);
			}
			if (response.getResult().get(0).getSignature() != null) {
				signstr = response.getResult().get(0).getSignature();
				sign.setText(signstr);
			}
			if (response.getResult().get(0).getCareer() != null) {
				jobstr = response.getResult().get(0).getCareer();
				userjob.setText(jobstr);
			}
			if (response.getResult().get(0).getSex() != null) {
				sexstring = response.getResult().get(0).getSex();
				sexstr.setText(sexstring);
			}
			// An empty photo URL skips loading and leaves the avatar as laid out. Any exception
			// thrown by displayImage is swallowed.
			if (!StringUtils.isEmpty(response.getResult().get(0).getUserPhoto())) {
				try {
					imageLoader.displayImage(response.getResult().get(0)
							.getUserPhoto(), user_icon, options1);
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void init() {
		sign = (TextView) findViewById(R.id.sign);
		userjob = (TextView) findViewById(R.id.userjob);
		homeaddress = (TextView) findViewById(R.id.homeaddress);
		truename = (TextView) findViewById(R.id.truename);
		iphone = (TextView) findViewById(R.id.iphone);
		agestr = (TextView) findViewById(R.id.agestr);
		sexstr = (TextView) findViewById(R.id.sexstr);
		updatephotos = findViewById(R.id.updatephotos);
		
		// usericon is shown while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of the
		// four used by ARGB_8888.
		options1 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.usericon).showImageForEmptyUri(R.drawable.usericon)
		.showImageOnFail(R.drawable.usericon).cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		user_icon = (CircleImageView) findViewById(R.id.user_icon);
		findViewById(R.id.left).setOnClickListener(this);
		// getInfo runs last, after every view that handleMessage fills has been found.
		getInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Formats epoch milliseconds in the default time zone as a 14-digit string running from year
	 * to second, so the strings sort in time order.
	 */
	public static String getTimeName(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(time);
		return formatter.format(date);
	}

	public void getInfo() {
		SharedPreferences shared = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		shared.getString(Constants.userID, "123");
		RequestParams params = new RequestParams();
		// Looks the user up by the "username" extra; the reply reaches handleMessage as 4009.
		params.put("accountname", getIntent().getStringExtra("username"));
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("findUserInfo.do",
				4009, handler, this, params).submit();
	}
}
