/*
 * Shows one help-square post. On creation it sends the post id from the launching intent and the
 * stored user id to helpdetail.do, and the 10004 reply fills in the author, flags, title, content
 * and avatar. That reply also records the author's account, the follow state and the parsed list.
 * Sharing, following, adding the author as a contact and opening the author's profile read those
 * fields, so they only take effect after the reply. Following posts to collectHelp.do, and the
 * 10005 reply flips the shown follow state, while actions that need a login send the user to
 * LoginActivity instead.
 */
package com.quanolin.andy.yuyangeducation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easemob.chat.EMContactManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.DemoHXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.AlertDialog;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity.ChatActivity;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain.User;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
import com.quanolin.andy.yuyangeducation.response.HelpSquareBean;
import com.quanolin.andy.yuyangeducation.response.HelpSquareResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.List;

public class HelpSquareDetailsActivity extends QuanoLinEducationBaseActivity {
	//缓存图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	CircleImageView userimg;
	TextView username;
	TextView resourceflag;
	TextView dealflag;
	TextView helpsquaretitle;
	TextView helpsquarecontext;
	/**
	 * 关注
	 */
	private ImageView collectimg;
	View collect;
	TextView collecttext;
	View searchbutton;
	/** displayimageoptions */
	private DisplayImageOptions options;
	/**
	 * This post's author, empty until the 10004 reply sets them.
	 */
	public String usrId = "";
	public String addfriendsname = "";//点击加好友时需要好友的用户账号
	public String iscollect = "";//此帖子是否关注
	/**
	 * Parsed result of the 10004 reply. It stays null until that reply arrives, and only element 0
	 * is ever read, as the post shown.
	 */
	List<HelpSquareBean> list = null;
	public String userId = "";//登陆用户的id
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpsquaredetails);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		collect = findViewById(R.id.collect);
		collect.setOnClickListener(this);
		collectimg = (ImageView) findViewById(R.id.collectimg);
		collecttext = (TextView) findViewById(R.id.collecttext);
		findViewById(R.id.shread).setOnClickListener(this);
		//缓存图片
		options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.usericon)
						.showImageForEmptyUri(R.drawable.usericon).showImageOnFail(R.drawable.usericon)
						.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		username = (TextView) findViewById(R.id.username);
		resourceflag = (TextView) findViewById(R.id.resourceflag);
		dealflag = (TextView) findViewById(R.id.dealflag);
		helpsquaretitle = (TextView) findViewById(R.id.helpsquaretitle);
		helpsquarecontext = (TextView) findViewById(R.id.helpsquarecontext);
		userimg = (CircleImageView) findViewById(R.id.userimg);
		userimg.setOnClickListener(this);
		// Detail request body: the fixed sign, the stored user id (empty string when none is
		// stored) and the post id from the launching intent's "id" extra.
		RequestParams params = new RequestParams();
		SharedPreferences shared1 = getSharedPreferences("first_start_config",
				Activity.MODE_PRIVATE);
		userId = shared1.getString(Constants.userID, "");
		params.put("sign", "quanolin");
		params.put("userId", userId);//登陆者的id
		params.put("id",this.getIntent().getStringExtra("id"));//需要请求的帖子的id
		//请求一条详情数据
		new QuanoLinEducationBaseHandler("helpdetail.do",
				10004, handler,
				HelpSquareDetailsActivity.this, params).submit();
		searchbutton = findViewById(R.id.searchbutto);
		searchbutton.setOnClickListener(this);
		// 加好友
		findViewById(R.id.iv_new_contact).setOnClickListener(this);
	}
	
	/**
	 * Builds the one-key share from the first post in list, setting title, text, link and image
	 * only for fields that are non-null. Callers must make sure list is already set, as the share
	 * click does.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		if (list.get(0).getTitle() != null) {
			oks.setTitle(list.get(0).getTitle());
		}
		if (list.get(0).getContent() != null) {
			oks.setText(list.get(0).getContent());
		}
		if (list.get(0).getShare() != null) {
			oks.setUrl(list.get(0).getShare());
		}
		// imgs[0] holds the author photo when one is present, and the same slot is also handed to
		// setImageUrl below.
		String imgs[] = new String[1];
		if (list.get(0).getUserphoto() != null) {
			imgs[0] = list.get(0).getUserphoto();
			oks.setImageArray(imgs);
		}
		oks.setImageUrl(imgs[0]);
		oks.setSite(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Preferences are read again on every click, so a login made after this screen opened is seen,
	 * and userId is refreshed for the follow request.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		SharedPreferences shared1 = getSharedPreferences("first_start_config",
				Activity.MODE_PRIVATE);
		boolean islog = shared1.getBoolean("islog", false);
		userId = shared1.getString(Constants.userID, "");
		switch (v.getId()) {
		case R.id.iv_new_contact:
			// Requires a login. While addfriendsname is still empty, that is before the detail
			// reply has set the author, the tap does nothing.
			if (islog) {
				if (!"".equals(addfriendsname)) {
					// 不能添加自己
					if (MyApplication.getInstance().getUserName().equals(addfriendsname)) {
						String str = getString(R.string.not_add_myself);
						startActivity(new Intent(this, AlertDialog.class).putExtra("msg", str));
						return;
					}

					//提示已在好友列表中，无需添加
					if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(addfriendsname)) {
						String strin = getString(R.string.This_user_is_already_your_friend);
						startActivity(new Intent(this, AlertDialog.class).putExtra("msg", strin));
						return;
					}

					getResources().getString(R.string.Is_sending_a_request);
					// addContact runs on a worker thread. The contact-list update and both toasts
					// are posted back with runOnUiThread, and any exception in the try shows the
					// failure text followed by the exception message.
					new Thread(new Runnable() {
						public void run() {
							try {
								// 加好友
								String s = getResources().getString(R.string.Add_a_friend);
								EMContactManager.getInstance().addContact(addfriendsname, s);
								runOnUiThread(new Runnable() {
									public void run() {
										// Listed as a contact now, so adding the poster again shows the friend alert.
										User user = new User();
										user.setUsername(addfriendsname);
										((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().put(addfriendsname, user);
										String s1 = getResources().getString(R.string.send_successful);
										Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
									}
								});
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {
									public void run() {
										String s2 = getResources().getString(R.string.Request_add_buddy_failure);
										Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}).start();
				}
			} else {// 未登录
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("ss", "1");
				startActivity(intent);
			}
			break;
		case R.id.shread:// 分享
			// nothing to share until the 10004 reply has brought the post
			if (list != null) {
				showShare();
			}
			break;
		case R.id.left:// 返回按钮
			finish();
			break;
		case R.id.collect:// 关注接口
			if (islog) {
				// does nothing until the 10004 reply has brought the post
				if (list == null) {
					break;
				}
				// Follow request. focusId is the post author's user id and is left out when that
				// is null.
				RequestParams params = new RequestParams();
				params.put("sign", "quanolin");
				params.put("userId", userId);// 关注者的id
				if (list.get(0).getUserid() != null) {
					params.put("focusId", list.get(0).getUserid());// 被关注者的id
				}
				params.put("id", this.getIntent().getStringExtra("id"));// 帖子的id
				// iscollect keeps the state from before the request so the 10005 reply can flip
				// it. When it is "1", iscollect=0 is sent and the field stays "1". Otherwise
				// iscollect=1 is sent and the field becomes "0", whatever it held before.
				if (iscollect.equals("1")) {
					iscollect = "1";
					params.put("iscollect", "0");
				} else {
					params.put("iscollect", "1");
					iscollect = "0";
				}
				new QuanoLinEducationBaseHandler("collectHelp.do",
						10005, handler,
						HelpSquareDetailsActivity.this, params)
						.submit();
			} else {// 未登录
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("ss", "1");
				startActivity(intent);
			}
			break;
		case R.id.userimg:// 查看发布者详情
			// Opens the author's profile by account name, and nothing starts while usrId is still
			// empty.
			Intent intent = new Intent();
			intent.setClass(this, SignInfoActivity.class);
			if (!StringUtils.isEmpty(usrId)) {
				intent.putExtra("username", usrId);
				startActivity(intent);
			}
			break;
		case R.id.searchbutto:// 提问
			if (islog) {// 已登录
				startActivity(new Intent(this, ChatActivity.class).putExtra(
						"userId", usrId));
			} else {// 未登录
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"ss", "1"));
			}
			break;
		}
	}


	/**
	 * Handles replies by the code given to each QuanoLinEducationBaseHandler. 10004 carries the
	 * post's JSON in msg.obj, and 10005 confirms a follow change.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10004:
			HelpSquareResponse response = gson.fromJson((String) msg.obj,
					HelpSquareResponse.class);
			list = response.getResult();
			// Appending "" makes a null field display as the text "null" instead of as empty text.
			username.setText(list.get(0).getNickname()+"");
			resourceflag.setText(list.get(0).getResource()+"");
			// The server's flag, where "1" means followed, is both the state the collect click
			// toggles from and what picks the icon and label below.
			iscollect = list.get(0).getIscollect();
			//判断是否关注
			if (list.get(0).getIscollect().equals("1")) {
				collectimg.setBackgroundResource(R.drawable.focus1);
				collecttext.setText("已关注");
			}else{
				collectimg.setBackgroundResource(R.drawable.focus);
				collecttext.setText("关注");
			}
			dealflag.setText(list.get(0).getTrade()+"");
			helpsquaretitle.setText(list.get(0).getTitle()+"");
			helpsquarecontext.setText(list.get(0).getContent()+"");
			// The account name is the target for the profile and chat screens (usrId) and the
			// contact to add. It is also the name shown when the nickname is empty.
			usrId = list.get(0).getAccountname();
			addfriendsname = list.get(0).getAccountname();
			if (StringUtils.isEmpty(list.get(0).getNickname())) {
				username.setText(usrId);
			}
			// The avatar is only requested for a non-empty photo URL, and any exception from the
			// loader is swallowed.
			if(!StringUtils.isEmpty(list.get(0).getUserphoto())){
				try{
					imageLoader.displayImage(list.get(0).getUserphoto(),userimg,options);
				}catch(Exception e){
					
				}
			}
			break;
		case 10005:
			// iscollect still holds the state from before the request. So "1" means an unfollow
			// just succeeded and the state turns to "0", and anything else becomes "1", followed.
			if(iscollect.equals("1")){
				QuanoLinEducationToastUtils.showShortText("取消关注成功");
				iscollect = "0";
				collectimg.setBackgroundResource(R.drawable.focus);
				collecttext.setText("关注");
			}else{
				iscollect = "1";
				QuanoLinEducationToastUtils.showShortText("关注成功");
				collectimg.setBackgroundResource(R.drawable.focus1);
				collecttext.setText("已关注");
			}
		}
		return false;
	}


	
}
