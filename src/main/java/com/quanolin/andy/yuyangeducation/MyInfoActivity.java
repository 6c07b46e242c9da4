/*
 * Loads a user profile from the server, lets the user change each field and the avatar, and sends
 * everything back in one update request. init binds views and listeners and then calls getInfo,
 * whose reply arrives as message 4009 in handleMessage and fills both the string fields and their
 * TextViews. Those string fields are the state shared by every path: onClick sets age and sex in
 * place, onActivityResult takes text from editor screens and a picked or captured image, and
 * updateInfo reads all of them when the register view is clicked. The chosen image path is kept in
 * picturePath, which upLoadPicture turns into Base64 text for the request.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;
import com.quanolin.andy.yuyangeducation.response.MyInfoBean;
import com.quanolin.andy.yuyangeducation.response.MyInfoResponse;
import com.quanolin.andy.yuyangeducation.utils.Base64Coder;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyInfoActivity extends QuanoLinEducationBaseActivity {
	/**
	 * Each string field mirrors one TextView and is what updateInfo sends; they start empty, so a
	 * field never filled is sent as an empty string rather than null.
	 */
	public String usernicknamestr = "";
	public String jobstr = "";
	public String addressstr = "";
	public String truenamestr = "";
	public String signstr = "";
	public String sexstring = "";
	public String agestring = "";
	public String iconurl = "";
	public String mobilsstr = "";
	public TextView sign, userjob, usernickname, homeaddress, truename, iphone,
			agestr, sexstr;
	public View userlogview, updatephotos;

	/**
	 * IDs of the nine age choices and three sex choices inside the overlay panels; init makes this
	 * activity the click listener of each, and onClick copies the chosen view's own text.
	 */
	public int[] age_id = { R.id.age1, R.id.age2, R.id.age3, R.id.age4,
			R.id.age5, R.id.age6, R.id.age7, R.id.age8, R.id.age9 };
	public int[] sex_id = { R.id.sex1, R.id.sex2, R.id.sex3 };
	public View ageselect, sexselect;
	private CircleImageView user_icon;
	private DisplayImageOptions options1;
	/**
	 * path and imagename are set when the camera is launched and read again in onActivityResult to
	 * find the file the camera wrote, so they must stay as they are between those two calls.
	 */
	private String path ;
	private File dir;
	private String imagename;
	/**
	 * Request code that routes the camera result; it has to differ from 1, the code shared by the
	 * gallery picker and all the field-editor screens.
	 */
	private static final int TAKE_CAMERA_PICTURE = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4008:
			QuanoLinEducationToastUtils.showShortText("修改成功");
			break;
		case 4009:
			// Only the first entry of the result list is used. Each non-null value overwrites both
			// the string field and its label; a null leaves the field as it was (empty on first
			// load), and updateInfo later sends that value back.
			MyInfoResponse response = gson.fromJson((String) msg.obj,
					MyInfoResponse.class);
			if (response.getResult().get(0).getAge() != null) {
				agestring = (response.getResult().get(0).getAge());
				agestr.setText(agestring);
			}
			if (response.getResult().get(0).getNickName() != null) {
				usernicknamestr = (response.getResult().get(0).getNickName());
				usernickname.setText(usernicknamestr);
			}
			if (response.getResult().get(0).getHouseAddress() != null) {
				addressstr = (response.getResult().get(0).getHouseAddress());
				homeaddress.setText(addressstr);
			}
			if (response.getResult().get(0).getRealName() != null) {
				truenamestr = (response.getResult().get(0).getRealName());
				truename.setText(truenamestr);
			}
			if (response.getResult().get(0).getUserPhone() != null) {
				mobilsstr = (response.getResult().get(0).getUserPhone());
				iphone.setText(mobilsstr);
			}
			if (response.getResult().get(0).getSignature() != null) {
				signstr = (response.getResult().get(0).getSignature());
				sign.setText(signstr);
			}
			if (response.getResult().get(0).getCareer() != null) {
				jobstr = (response.getResult().get(0).getCareer());
				userjob.setText(jobstr);
			}
			if (response.getResult().get(0).getSex() != null) {
				sexstring = (response.getResult().get(0).getSex());
				sexstr.setText(sexstring);
			}
			// The avatar is loaded only for a non-empty URL; otherwise the image from the layout
			// stays. An exception from the loader is ignored, so the labels set above remain
			// shown.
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

	/**
	 * Has to run after setContentView because every lookup reads the activity_myinfo layout; it
	 * ends with getInfo so the request starts only after the labels its reply fills are bound.
	 */
	private void init() {
		sign = (TextView) findViewById(R.id.sign);
		userjob = (TextView) findViewById(R.id.userjob);
		usernickname = (TextView) findViewById(R.id.usernickname);
		homeaddress = (TextView) findViewById(R.id.homeaddress);
		truename = (TextView) findViewById(R.id.truename);
		iphone = (TextView) findViewById(R.id.iphone);
		agestr = (TextView) findViewById(R.id.agestr);
		sexstr = (TextView) findViewById(R.id.sexstr);
		updatephotos = findViewById(R.id.updatephotos);
		updatephotos.setOnClickListener(this);
		// The same usericon drawable is shown while loading, for an empty URI and on failure;
		// memory and disc caching avoid fetching the avatar again, and RGB_565 uses two bytes per
		// pixel with no alpha.
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.usericon)
				.showImageForEmptyUri(R.drawable.usericon)
				.showImageOnFail(R.drawable.usericon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		user_icon = (CircleImageView) findViewById(R.id.user_icon);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.signview).setOnClickListener(this);
		findViewById(R.id.truenameview).setOnClickListener(this);
		findViewById(R.id.nickview).setOnClickListener(this);
		findViewById(R.id.iphoneview).setOnClickListener(this);
		findViewById(R.id.jobview).setOnClickListener(this);
		findViewById(R.id.age).setOnClickListener(this);
		findViewById(R.id.homeaddressview).setOnClickListener(this);
		findViewById(R.id.sexview).setOnClickListener(this);
		findViewById(R.id.userlogview).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.photoscancel).setOnClickListener(this);
		findViewById(R.id.selectphotos).setOnClickListener(this);
		findViewById(R.id.takephotos).setOnClickListener(this);
		for (int i = 0; i < age_id.length; i++) {
			findViewById(age_id[i]).setOnClickListener(this);
		}
		for (int i = 0; i < sex_id.length; i++) {
			findViewById(sex_id[i]).setOnClickListener(this);
		}
		ageselect = findViewById(R.id.ageselecte);
		ageselect.setOnClickListener(this);
		sexselect = findViewById(R.id.sexselecte);
		sexselect.setOnClickListener(this);
		getInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.register:
			updateInfo();
			break;
		case R.id.userlogview:
			// Opens the photo menu; each of its options, and a tap on the menu view itself, hides
			// it again.
			updatephotos.setVisibility(View.VISIBLE);
			break;
		case R.id.jobview:
			Intent intent1 = new Intent(MyInfoActivity.this,
					UpdateJobActivity.class);
			startActivityForResult(intent1, 1);
			break;
		case R.id.age:
			ageselect.setVisibility(View.VISIBLE);
			break;
		case R.id.sexview:
			sexselect.setVisibility(View.VISIBLE);
			break;
		case R.id.truenameview:
			Intent intent4 = new Intent(MyInfoActivity.this,
					UpdateTrueNameActivity.class);
			startActivityForResult(intent4, 1);
			break;
		case R.id.signview:
			Intent intent5 = new Intent(MyInfoActivity.this,
					UpdateSignActivity.class);
			startActivityForResult(intent5, 1);
			break;
		case R.id.homeaddressview:
			Intent intent6 = new Intent(MyInfoActivity.this,
					UpdateAddressActivity.class);
			startActivityForResult(intent6, 1);
			break;
		case R.id.nickview:
			Intent nickIntent = new Intent(MyInfoActivity.this,
					UpdateNickNameActivity.class);
			startActivityForResult(nickIntent, 1);
			break;
		case R.id.iphoneview:
			Intent phoneIntent = new Intent(MyInfoActivity.this,
					UpdateiphoneActivity.class);
			startActivityForResult(phoneIntent, 1);
			break;
		case R.id.age1:
			TextView textview = (TextView) findViewById(R.id.age1);
			// The label and agestring both take the option's own text, so the age that is posted
			// is exactly the text of that option in the layout.
			agestring = textview.getText() + "";
			agestr.setText(textview.getText() + "");
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age2:
			TextView textview1 = (TextView) findViewById(R.id.age2);
			agestr.setText(textview1.getText() + "");
			agestring = textview1.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age3:
			TextView textview2 = (TextView) findViewById(R.id.age3);
			agestr.setText(textview2.getText() + "");
			agestring = textview2.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age4:
			TextView textview3 = (TextView) findViewById(R.id.age4);
			agestr.setText(textview3.getText() + "");
			agestring = textview3.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age5:
			TextView textview4 = (TextView) findViewById(R.id.age5);
			agestr.setText(textview4.getText() + "");
			agestring = textview4.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age6:
			TextView textview5 = (TextView) findViewById(R.id.age6);
			agestr.setText(textview5.getText() + "");
			agestring = textview5.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age7:
			TextView textview6 = (TextView) findViewById(R.id.age7);
			agestr.setText(textview6.getText() + "");
			agestring = textview6.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.age8:
			TextView textview7 = (TextView) findViewById(R.id.age8);
			agestr.setText(textview7.getText() + "");
			agestring = textview7.getText() + "";
			ageselect.setVisibility(View.GONE);
			break;
		// The last age option, like the last sex option below, only closes its panel and keeps the
		// previous value.
		case R.id.age9:
			ageselect.setVisibility(View.GONE);
			break;
		case R.id.sex1:
			TextView sextextview = (TextView) findViewById(R.id.sex1);
			sexstr.setText(sextextview.getText() + "");
			sexstring = sextextview.getText() + "";
			sexselect.setVisibility(View.GONE);
			break;
		case R.id.sex2:
			TextView sextextview1 = (TextView) findViewById(R.id.sex2);
			sexstr.setText(sextextview1.getText() + "");
			sexstring = sextextview1.getText() + "";
			sexselect.setVisibility(View.GONE);
			break;
		case R.id.sex3:
			sexselect.setVisibility(View.GONE);
			break;
		case R.id.updatephotos:
			updatephotos.setVisibility(View.GONE);
			break;
		case R.id.takephotos:
			updatephotos.setVisibility(View.GONE);
			// The photo goes to a fixed folder on external storage, created on first use; the file
			// name comes from the current time to the second.
			path = Environment.getExternalStorageDirectory()
					+ "/test/photo/";
			dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			imagename = getTimeName(System.currentTimeMillis()) + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();

			// Only with mounted storage is the camera told, through EXTRA_OUTPUT, to write to that
			// file; otherwise a toast asks for an SD card and no camera starts.
			if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(dir, imagename);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TAKE_CAMERA_PICTURE);

			} else {

				Toast.makeText(MyInfoActivity.this, "请插入SD卡", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.selectphotos:
			updatephotos.setVisibility(View.GONE);
			Intent intent21 = new Intent();
			intent21.setType("image/*");
			intent21.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent21, 1);
			break;
		case R.id.photoscancel:
			updatephotos.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Formats the time as year, month, day, hour, minute and second in 14 digits, so names sort by
	 * time and two calls within the same second return the same name.
	 */
	public static String getTimeName(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(time);
		return formatter.format(date);
	}

	/**
	 * Index of the single slot used in bitmaps and picturePath.
	 */
	private final int PHOTO_TYPE = 0;
	private final int PIC_TYPE = 1;
	/**
	 * Created on the first decode and reused after that; a sample size of 15 keeps the preview
	 * small in memory, while upLoadPicture decodes the file again at full size.
	 */
	private BitmapFactory.Options options=null;

	/**
	 * Handles the two image sources by request code and then, separately, the editor screens by
	 * result code. A gallery pick resolves the content URI to a file path through the MediaStore
	 * DATA column, recycles the old preview, decodes a subsampled preview into the avatar view and
	 * keeps the path for upload.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver cr = this.getContentResolver();
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					try {
						int column_index;
						if (bitmaps[PHOTO_TYPE] != null
								&& !bitmaps[PHOTO_TYPE].isRecycled()) {
							bitmaps[PHOTO_TYPE].recycle();
						}

						if (options == null) {
							options = new BitmapFactory.Options();
							options.inSampleSize = 15;
						}

						try {
							column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							// Clearing before adding keeps picturePath at one entry, so only the
							// latest image is sent. If the DATA column is missing, a toast asks to
							// pick again and the list keeps its old path; the decode below then
							// shows the old image, or on an empty list throws into the outer catch
							// and is logged.
							picturePath.clear();
							picturePath.add(cursor.getString(column_index));
						} catch (Exception e) {
							Toast.makeText(MyInfoActivity.this, "请重新选择目录",
									Toast.LENGTH_LONG).show();
						}

						bitmaps[PHOTO_TYPE] = BitmapFactory.decodeFile(
								picturePath.get(PHOTO_TYPE), options);
						user_icon.setImageBitmap(bitmaps[PHOTO_TYPE]);

					} catch (Exception e) {
						Log.e("Exception", e.getMessage(), e);
					}
				}
			}
			break;
		case TAKE_CAMERA_PICTURE:
			// a cancelled shot leaves no file: the earlier picture stays
			if (resultCode != RESULT_OK) {
				break;
			}
			// The camera branch replaces the path the same way, pointing it at the file named when
			// the camera was launched.
			picturePath.clear();
			picturePath.add(path + imagename);
			if (bitmaps[PHOTO_TYPE] != null
					&& !bitmaps[PHOTO_TYPE].isRecycled()) {
				bitmaps[PHOTO_TYPE].recycle();
			}
			if (options == null) {
				options = new BitmapFactory.Options();
				options.inSampleSize = 15;
			}
			bitmaps[PHOTO_TYPE] = BitmapFactory.decodeFile(
					picturePath.get(PHOTO_TYPE), options);

			user_icon.setImageBitmap(bitmaps[PHOTO_TYPE]);
			break;

		}

		// Result codes 4000 to 4006 come from the editor screens and each copies one extra into
		// its field and label. These cases read data without a null check, so an editor returning
		// one of these codes must also return an Intent with extras.
		switch (resultCode) {
		case 4000:
			usernicknamestr = data.getExtras().getString("info");
			usernickname.setText(usernicknamestr);
			break;
		case 4001:
			data.getExtras();
			break;
		case 4002:
			jobstr = data.getExtras().getString("jobstr");
			userjob.setText(jobstr);
			break;
		case 4003:
			addressstr = data.getExtras().getString("addressstr");
			homeaddress.setText(addressstr);
			break;
		case 4004:
			mobilsstr = data.getExtras().getString("mobilsstr");
			iphone.setText(mobilsstr);
			break;
		case 4005:
			truenamestr = data.getExtras().getString("truenamestr");
			truename.setText(truenamestr);
			break;
		case 4006:
			signstr = data.getExtras().getString("sign");
			sign.setText(signstr);
			break;
		}
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One-slot holder for the current preview, so the previous bitmap can be recycled before a new
	 * decode replaces it.
	 */
	private Bitmap[] bitmaps = new Bitmap[1];
	/**
	 * Paths of images to upload; the picker and camera branches keep it at no more than one entry.
	 */
	public List<String> picturePath = new ArrayList<String>();

	/**
	 * The user id comes from the first_start_config preferences, with "123" used when none is
	 * stored; the reply is delivered to handler as message 4009.
	 */
	public void getInfo() {
		SharedPreferences shared1 = getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "123");
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("sign", "YOUR_SIGN");
		new QuanoLinEducationBaseHandler("queryUserInfo.do", 4009,
				handler, MyInfoActivity.this, params).submit();
	}

	/**
	 * Sends every profile field from the string fields whether or not it changed; nickName alone
	 * is left out when empty. The photo parameter is the Base64 text from upLoadPicture, empty
	 * when no image was chosen, and the reply arrives as message 4008.
	 */
	public void updateInfo() {
		SharedPreferences shared1 = getSharedPreferences("first_start_config",
				Context.MODE_PRIVATE);
		String userId = shared1.getString(Constants.userID, "123");
		RequestParams params = new RequestParams();
		if (!usernicknamestr.equals("")) {
			params.put("nickName", usernicknamestr);
		}
		params.put("userId", userId);
		params.put("sign", "YOUR_SIGN");
		params.put("phone", mobilsstr);
		params.put("career", jobstr);
		params.put("address", addressstr);
		params.put("sex", sexstring);
		params.put("realName", truenamestr);
		params.put("age", agestring);
		params.put("signature", signstr);
		params.put("userphoto", upLoadPicture(picturePath));
		Log.e("ssssssssssss",upLoadPicture(picturePath));
		new QuanoLinEducationBaseHandler("updateUserinfo.do", 4008,
				handler, MyInfoActivity.this, params).submit();
	}

	/**
	 * Decodes each path at full size, recompresses it as JPEG at quality 60, Base64-encodes the
	 * bytes with line breaks and joins the pieces with "@@@@@". A path that fails to decode is
	 * skipped; an empty list gives an empty string.
	 */
	public String upLoadPicture(List<String> picturePath) {
		String str = "";
		for (int i = 0; i < picturePath.size(); i++) {
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath.get(i));
			// 将Bitmap转换成字符串
			if (bitmap != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
				byte[] b = stream.toByteArray();
				String file = Base64Coder.encodeLines(b);
				str = str + file + "@@@@@";
			}

		}
		// drop the trailing "@@@@@" separator
		if (str.length() > 10) {
			// With two images A and B the loop yields "A@@@@@B@@@@@", and cutting five characters
			// leaves "A@@@@@B"; a string of 10 characters or fewer is returned unchanged.
			str = str.substring(0, str.length() - 5);
		}
		return str;
	}

}
