/*
 * Shows the signed-in user's name and photo, and sends taps on the profile menu entries to their
 * screens. The name is first taken from stored preferences, with the nickname ahead of the account
 * name. When the stored islog flag is true, a mine.do request is sent, and its reply, what 44444,
 * sets the photo and nickname. onResume rereads islog and userId and sends the request again, so
 * the header follows logins or profile changes made elsewhere. Menu taps open the target screen
 * when islog is true, and otherwise LoginActivity with extra ss "1"; settings opens either way.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.AttentionUserActivity;
import com.quanolin.andy.yuyangeducation.LoginActivity;
import com.quanolin.andy.yuyangeducation.MyCouponActivity;
import com.quanolin.andy.yuyangeducation.MyHelpSquareActivity;
import com.quanolin.andy.yuyangeducation.MyIndentActivity;
import com.quanolin.andy.yuyangeducation.MyInfoActivity;
import com.quanolin.andy.yuyangeducation.MyIntegralActivity;
import com.quanolin.andy.yuyangeducation.MyNotificationActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.SettingActivity;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
import com.quanolin.andy.yuyangeducation.response.MineResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;

public class MyInfoFragment extends QuanoLinEducationBaseFragment {
	View view;
	public ImageView imageview;
	View userinfo;
	TextView username;
	private CircleImageView user_icon;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Initialized at construction, so Constants.MainActivity must be set first. onClick checks
	 * islog and userId, which are refreshed in onResume.
	 */
	SharedPreferences shared1 = Constants.MainActivity
			.getSharedPreferences("first_start_config", Activity.MODE_PRIVATE);
	boolean islog = shared1.getBoolean("islog", false);
	String userId = shared1.getString(Constants.userID, "");
	@Override
	public void onResume() {
		// On first display this runs after onCreateView, so the request from initView and this one
		// are both sent.
		islog = shared1.getBoolean("islog", false);
		userId = shared1.getString(Constants.userID, "");
		if (islog) {

			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("sign", "quanolin");
			new QuanoLinEducationBaseHandler("mine.do", 44444, handler,
					Constants.MainActivity, params).submit();
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_myinfo, container, false);
		initView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		view.findViewById(R.id.userinfo).setOnClickListener(this);
		view.findViewById(R.id.integral).setOnClickListener(this);
		
		view.findViewById(R.id.my_indent).setOnClickListener(this);
		view.findViewById(R.id.my_coupon).setOnClickListener(this);
		view.findViewById(R.id.setting).setOnClickListener(this);
		view.findViewById(R.id.myhelpsquare).setOnClickListener(this);
		view.findViewById(R.id.mynotification).setOnClickListener(this);
		view.findViewById(R.id.myattention).setOnClickListener(this);
		user_icon = (CircleImageView) view.findViewById(R.id.user_icon);
		username=(TextView) view.findViewById(R.id.username);
		// The stub, empty-uri and failure states all show the default icon. RGB_565 uses two bytes
		// per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.usericon)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.usericon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.usericon)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		SharedPreferences shared1 = Constants.MainActivity
				.getSharedPreferences("first_start_config",
						Activity.MODE_PRIVATE);
		// "agr0" is the default returned for a missing key and works as the not-set marker. A
		// stored nickname wins, then the account name; otherwise the label keeps its layout text.
		String nickname = shared1.getString(Constants.nickname, "agr0");
		String accountname=shared1.getString(Constants.accoutName,"agr0");
		shared1.getString(Constants.userID, "agr0");
		// This local islog shadows the field, so the request below follows the current stored
		// flag. The userId it sends is the field read at construction.
		boolean islog = shared1.getBoolean("islog", false);
		if (!nickname.equals("agr0")) {
			username.setText(nickname);
		}else {
			if (!accountname.equals("agr0")) {
				username.setText(accountname);
			}
		}
		if (islog) {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("sign", "quanolin");
			new QuanoLinEducationBaseHandler("mine.do", 44444, handler,
					Constants.MainActivity, params).submit();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		
		case 44444:
			MineResponse response = gson.fromJson((String) msg.obj,
					MineResponse.class);
			// No result row keeps the icon and the name from preferences. An empty photo keeps the
			// current icon, and a failure in displayImage is ignored.
			if (response.getResult() == null || response.getResult().isEmpty()) {
				break;
			}
			if (!(StringUtils.isEmpty(response.getResult().get(0).getPhoto()))) {
				try {
					imageLoader.displayImage(response.getResult().get(0).getPhoto(), user_icon,options);
				} catch (Exception e) {
				}
				
			}
			// Only the first result row is used, and its nickname replaces the name that initView
			// took from preferences.
			username.setText(response.getResult().get(0).getNickname());
            break;	
    	}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.userinfo:
			Intent intent = null;
			// This is the field islog, set at construction or in the last onResume, not the local
			// read in initView.
			if (islog) {
				intent = new Intent(Constants.MainActivity,
						MyInfoActivity.class);
			} else {
				intent = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent);
			break;
		case R.id.integral:
			Intent intent1 = null;
			if (islog) {
				intent1 = new Intent(Constants.MainActivity,
						MyIntegralActivity.class);
			} else {
				intent1 = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent1.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent1);
			break;
			
		case R.id.my_indent:
			Intent intent2 = null;
			if (islog) {
				intent2 = new Intent(Constants.MainActivity,
						MyIndentActivity.class);
			} else {
				intent2 = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent2.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent2);
			break;
		case R.id.my_coupon:
			Intent intent3 = null;
			if (islog) {
				intent3 = new Intent(Constants.MainActivity,
						MyCouponActivity.class);
			} else {
				intent3 = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent3.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent3);

			break;
		case R.id.myhelpsquare:
			Intent intent4 = null;
			if (islog) {
				intent4 = new Intent(Constants.MainActivity,
						MyHelpSquareActivity.class);
			} else {
				intent4 = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent4.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent4);
			break;
		case R.id.mynotification:
			Intent intent5 = null;
			if (islog) {
				intent5 = new Intent(Constants.MainActivity,
						MyNotificationActivity.class);
			} else {
				intent5 = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent5.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent5);
			break;
			
		// Settings is the only entry that opens without a login check.
		case R.id.setting:
			Intent intent7 = new Intent(Constants.MainActivity,
					SettingActivity.class);
			Constants.MainActivity.startActivity(intent7);
			break;
		case R.id.myattention:
			Intent intent6 = null;
			if (islog) {
				intent6 = new Intent(Constants.MainActivity,
						AttentionUserActivity.class);
				// Only the attention screen receives userId as an extra.
				intent6.putExtra("userId", userId);
			} else {
				intent6 = new Intent(Constants.MainActivity,
						LoginActivity.class);
				intent6.putExtra("ss", "1");
			}
			Constants.MainActivity.startActivity(intent6);
			break;

		}
	}
	
}
