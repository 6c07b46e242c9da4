/*
 * Shows one entry fetched from "cargodetail.do" by the id passed in the intent, and lets the user
 * collect, uncollect and share it. init reads the stored user id and requests the entry, and
 * handleMessage under code 11001 fills the title, content, photo and star from the first result. A
 * star tap, when the stored "islog" flag is set, posts "collectCargo.do", and the reply under
 * 11002 flips iscollect and the star; otherwise the tap opens LoginActivity. The share button
 * hands titlestr, contextstr and img, filled by the detail reply, to OnekeyShare.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.DryGoodsBean;
import com.quanolin.andy.yuyangeducation.response.DryGoodsListResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DryGoodsDetailsActivity extends QuanoLinEducationBaseActivity {

	public ImageView imageview;
	public ImageView collect;
	public TextView title;
	public TextView content;
	public List<DryGoodsBean> list = new ArrayList<DryGoodsBean>();
	/**
	 * Read from the "first_start_config" preferences under Constants.userID; empty when none is
	 * stored.
	 */
	public String userId = "";
	/**
	 * The shown item's state: "1" means collected; any other value means not collected.
	 */
	private String iscollect = "";
	/**
	 * Kept with titlestr for showShare; both stay empty until the detail reply arrives.
	 */
	String contextstr = "";
	String titlestr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drygoodsdetails);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.iv_new_contact).setOnClickListener(this);
		collect = (ImageView) findViewById(R.id.collect);
		collect.setOnClickListener(this);
		// The usericon drawable shows while loading, for an empty URL and on failure; images are
		// cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.usericon).showImageForEmptyUri(R.drawable.usericon)
				.showImageOnFail(R.drawable.usericon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		imageview = (ImageView) findViewById(R.id.imageview);
		SharedPreferences shared1 = getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		userId = shared1.getString(Constants.userID, "");
		RequestParams params = new RequestParams();

		params.put("sign", "quanolin");
		params.put("userId", userId);
		params.put("id", getIntent().getStringExtra("id"));
		
		new QuanoLinEducationBaseHandler("cargodetail.do",
				11001, handler, this, params).submit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 11001:
			DryGoodsListResponse response = gson.fromJson(((String) msg.obj),
					DryGoodsListResponse.class);
			// Only the first entry of the result list is used for every field below.
			titlestr = response.getResult().get(0).getTitle();
			title.setText(response.getResult().get(0).getTitle());
			contextstr = response.getResult().get(0).getContent();
			content.setText(response.getResult().get(0).getContent());
			if (!StringUtils.isEmpty(response.getResult().get(0).getPhoto())) {
				// The photo URL is stored for sharing only when it is non-empty, so img[0]
				// otherwise stays null.
				img[0]= response.getResult().get(0).getPhoto();
				try {
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					Drawable loadingDrawable = getResources().getDrawable(R.drawable.logo);
					displayConfig.setLoadingDrawable(loadingDrawable);
					displayConfig.setLoadFailedDrawable(loadingDrawable);
					imageLoader.displayImage(response.getResult().get(0)
							.getPhoto(), imageview, options);

				} catch (Exception e) {
				}

			}
			// Stored so the next star tap knows which way to toggle.
			iscollect = response.getResult().get(0).getIscollect();
			if (response.getResult().get(0).getIscollect().equals("1")) {
				collect.setBackgroundResource(R.drawable.star_1);
			} else {
				collect.setBackgroundResource(R.drawable.star);
			}
			break;
		case 11002:
			// The reply body is not read here: the star flips from the state held before the
			// request, so "1" becomes "0" with an empty star and any other value becomes "1".
			if(iscollect.equals("1")){
				QuanoLinEducationToastUtils.showShortText("取消收藏成功");
				iscollect = "0";
				collect.setBackgroundResource(R.drawable.star);
			}else{
				iscollect = "1";
				QuanoLinEducationToastUtils.showShortText("收藏成功");
				collect.setBackgroundResource(R.drawable.star_1);
			}

			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		SharedPreferences shared1 = getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		// Login state and user id are read again on every click, so a login done after this screen
		// opened is picked up.
		boolean islog = shared1.getBoolean("islog", false);
		userId = shared1.getString(Constants.userID, "");
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.collect:
			if (islog) {
				RequestParams params = new RequestParams();
				params.put("sign", "quanolin");
				params.put("userId", userId);
				params.put("cargoId", getIntent().getStringExtra("id"));
				// The request asks for the opposite of the current state, while iscollect keeps
				// "1" as "1" and turns any other value into "0", so the 11002 reply handler flips
				// it to the new state.
				if (iscollect.equals("1")) {
					iscollect = "1";
					params.put("iscollect", "0");
				} else {
					params.put("iscollect", "1");
					iscollect = "0";
				}
				new QuanoLinEducationBaseHandler("collectCargo.do",
						11002, handler, this, params).submit();

			} else {
				Intent intent = new Intent(DryGoodsDetailsActivity.this,
						LoginActivity.class);
				intent.putExtra("ss", "1");
				startActivity(intent);
			}

			break;
		case R.id.iv_new_contact:
			showShare();

			break;
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(titlestr);
		oks.setText(contextstr);
		if (getIntent().getStringExtra("share") != null) {
			oks.setUrl(getIntent().getStringExtra("share"));
		}
		// img is a field set to a one-slot array, so the image array is always passed; its single
		// entry is the reply's photo URL or null.
		if(img!=null){
			oks.setImageArray(img); 
		}
		 oks.setImageUrl(img[0]);
		oks.setSite(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * One slot holding the entry's photo URL, filled by the detail reply.
	 */
	String[] img = new String[1];
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
}
