/*
 * Exercises the mine tab and the screens it leads to on Robolectric: the profile with its edit
 * screens and photo choices, the phone change, settings, logout, feedback and about. Screens
 * opened for result are built from the captured request intent, and their result is handed back
 * with receiveResult, as edit, pick and shoot do. Photos are checked through photo(), which waits
 * until the image loader has put the bitmap it was loading into the view. The image files used are
 * told apart by pixel width: cover.png is 3 wide, banner.png 4 and person.png 2. Gallery answers
 * the picked content Uri with the path of a temporary copy.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.quanolin.andy.yuyangeducation.context.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** The mine tab, own profile, settings, feedback, about and the points screen. */
public class ProfileJobsTest extends JobTest {

	/**
	 * The mine-tab rows in the same order as the screen names in the first test, which compares
	 * them by index. When logged out, each of them leads to login.
	 */
	private static final int[] ROWS = { R.id.userinfo, R.id.integral, R.id.my_indent, R.id.my_coupon, R.id.myhelpsquare,
			R.id.mynotification, R.id.myattention };

	@Test
	public void theMineTabShowsTheUserAndOpensEachEntry() throws Exception {
		login();
		MainActivity main = mineTab();
		assertEquals("小演", ((TextView) main.findViewById(R.id.username)).getText().toString());
		// 32 is the width of the photo loaded for the logged-in user.
		assertEquals(32, photo(main.findViewById(R.id.user_icon)).getWidth());
		List<String> screens = Arrays.asList("MyInfoActivity", "MyIntegralActivity", "MyIndentActivity", "MyCouponActivity",
				"MyHelpSquareActivity", "MyNotificationActivity", "AttentionUserActivity");
		// ROWS and screens are paired by index, so adding a row means adding its screen at the
		// same place.
		for (int i = 0; i < ROWS.length; i++) {
			main.findViewById(ROWS[i]).performClick();
			assertEquals(screens.get(i), started(main));
		}
		// Settings opens both when logged in and when logged out, as the next test also shows.
		main.findViewById(R.id.setting).performClick();
		assertEquals("SettingActivity", started(main));
	}

	@Test
	public void theMineTabSendsALoggedOutUserToLogin() throws Exception {
		MainActivity main = mineTab();
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.username)).getText().toString());
		for (int row : ROWS) {
			main.findViewById(row).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			// Each row sends the extra "ss" = "1" along to the login screen.
			assertEquals("1", next.getStringExtra("ss"));
		}
		main.findViewById(R.id.setting).performClick();
		assertEquals("SettingActivity", started(main));
	}

	@Test
	public void theIntegralRowOpensThePointsScreen() throws Exception {
		login();
		MainActivity main = mineTab();
		main.findViewById(R.id.integral).performClick();
		assertTrue(texts(follow(main, MyIntegralActivity.class)).contains("我的积分"));
	}

	@Test
	public void editTheProfileAndSaveIt() throws Exception {
		login();
		MainActivity main = mineTab();
		main.findViewById(R.id.userinfo).performClick();
		MyInfoActivity info = follow(main, MyInfoActivity.class);
		// rows(info) gives nickname, age, sex, real name, job, address, phone and signature, in
		// that order.
		assertEquals(Arrays.asList("小演", "26", "男", "陈演示", "软件工程师", "北京市海淀区中关村大街1号", "13800138000", "每天进步一点点"),
				rows(info));
		assertEquals(32, photo(info.findViewById(R.id.user_icon)).getWidth());
		edit(info, R.id.nickview, UpdateNickNameActivity.class, "大演");
		edit(info, R.id.jobview, UpdateJobActivity.class, "教师");
		edit(info, R.id.truenameview, UpdateTrueNameActivity.class, "陈大演");
		edit(info, R.id.homeaddressview, UpdateAddressActivity.class, "北京市朝阳区");
		edit(info, R.id.signview, UpdateSignActivity.class, "学无止境");
		// The age row shows the ageselect panel, and choosing age3 hides it again. That choice
		// reads 23-26岁 after the profile is reloaded.
		click(info, R.id.age);
		assertEquals(View.VISIBLE, info.ageselect.getVisibility());
		click(info, R.id.age3);
		assertEquals(View.GONE, info.ageselect.getVisibility());
		click(info, R.id.sexview);
		// sex2 is the choice that reads 女 after the profile is reloaded.
		click(info, R.id.sex2);
		assertEquals(View.GONE, info.sexselect.getVisibility());
		pick(info, "cover.png");
		assertEquals(3, photo(info.findViewById(R.id.user_icon)).getWidth());
		// register sends the edited fields and the new photo to the server, and the success toast
		// follows.
		click(info, R.id.register);
		assertEquals("修改成功", toast());
		// A new screen loads the profile from the server, so the values checked here prove the
		// save rather than what the old screen still showed.
		MyInfoActivity again = open(MyInfoActivity.class, new Intent());
		assertEquals(Arrays.asList("大演", "23-26岁", "女", "陈大演", "教师", "北京市朝阳区", "13800138000", "学无止境"), rows(again));
		assertEquals(48, photo(again.findViewById(R.id.user_icon)).getWidth());
	}

	@Test
	public void theAgeAndSexPanelsCancelWithoutChangingTheRow() throws Exception {
		login();
		MyInfoActivity info = open(MyInfoActivity.class, new Intent());
		click(info, R.id.age);
		// age9 and sex3 close their panels without changing the age or sex row.
		click(info, R.id.age9);
		click(info, R.id.sexview);
		click(info, R.id.sex3);
		assertEquals(View.GONE, info.ageselect.getVisibility());
		assertEquals(View.GONE, info.sexselect.getVisibility());
		assertEquals("26", info.agestr.getText().toString());
		assertEquals("男", info.sexstr.getText().toString());
		// A null text taps R.id.left on the edit screen, so the nickname must stay as it was.
		edit(info, R.id.nickview, UpdateNickNameActivity.class, null);
		assertEquals("小演", info.usernickname.getText().toString());
	}

	@Test
	public void aNewPictureFromTheGalleryOrTheCameraReplacesTheEarlierOne() throws Exception {
		login();
		MyInfoActivity info = open(MyInfoActivity.class, new Intent());
		// Waits for the user's own photo to load before any pick, so that this first load cannot
		// finish after the picked photo.
		photo(info.findViewById(R.id.user_icon));
		pick(info, "cover.png");
		pick(info, "banner.png");
		// The second pick replaces the first: banner.png is 4 wide.
		assertEquals(4, photo(info.findViewById(R.id.user_icon)).getWidth());
		// A cancelled camera leaves the photo picked before in place.
		shoot(info, null);
		assertEquals(4, photo(info.findViewById(R.id.user_icon)).getWidth());
		shoot(info, "cover.png");
		assertEquals(3, photo(info.findViewById(R.id.user_icon)).getWidth());
		shoot(info, "person.png");
		assertEquals(2, photo(info.findViewById(R.id.user_icon)).getWidth());
		click(info, R.id.register);
		MyInfoActivity again = open(MyInfoActivity.class, new Intent());
		// The reopened screen shows the photo the server now gives for the user.
		assertEquals(32, photo(again.findViewById(R.id.user_icon)).getWidth());
	}

	@Test
	public void thePhoneRowTakesTheChangedNumber() throws Exception {
		login();
		MyInfoActivity info = open(MyInfoActivity.class, new Intent());
		click(info, R.id.iphoneview);
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		UpdateiphoneActivity update = open(UpdateiphoneActivity.class, request.intent);
		type(update, R.id.phone, "13612345678");
		click(update, R.id.gettestcode_button);
		// The server does not reply with the security code, so the test reads the code for the
		// number from the server and types it in.
		type(update, R.id.inputtestcode, server.securityCode("13612345678"));
		click(update, R.id.register);
		// The phone row is updated from the returned result, not by reloading the profile.
		shadowOf(info).receiveResult(request.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		assertEquals("13612345678", info.iphone.getText().toString());
	}

	@Test
	public void settingsShowTheServicePhoneAndOpenEachRow() throws Exception {
		login();
		MainActivity main = mineTab();
		main.findViewById(R.id.setting).performClick();
		SettingActivity setting = follow(main, SettingActivity.class);
		assertEquals("400-800-6688", setting.service.getText().toString());
		click(setting, R.id.serviceiphone);
		Intent dial = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-6688", dial.getDataString());
		click(setting, R.id.recommendfried);
		// The send intent sits wrapped in the chooser intent that was started, under EXTRA_INTENT.
		Intent share = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.edu-app.example/manager/downloadapp/app.html"));
		// Paired by index with screens, as in the mine-tab test.
		int[] rows = { R.id.scaninstall, R.id.updatepassword, R.id.updateiphone, R.id.feedback, R.id.aboautwe };
		List<String> screens = Arrays.asList("ScanInstallActivity", "UpdatePwdActivity", "UpdateiphoneActivity",
				"FeedbackActivity", "AboutWeActivity");
		for (int i = 0; i < rows.length; i++) {
			click(setting, rows[i]);
			assertEquals(screens.get(i), started(setting));
		}
		// The logout button shows only while logged in; the last line of the next test checks that
		// it is gone after logging out.
		assertEquals(View.VISIBLE, setting.logout.getVisibility());
	}

	@Test
	public void logOutEndsTheLogin() throws Exception {
		login();
		SettingActivity setting = open(SettingActivity.class, new Intent());
		click(setting, R.id.logout);
		// Logout clears the islog flag, the stored user id and the chat user.
		assertFalse(prefs().getBoolean("islog", false));
		assertEquals(null, prefs().getString(Constants.userID, null));
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
		assertTrue(setting.isFinishing());
		MainActivity main = follow(setting, MainActivity.class);
		main.findViewById(R.id.tab_mine).performClick();
		idle();
		// 点击登录 is what the mine tab shows when nobody is logged in, as in the logged-out test.
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.username)).getText().toString());
		assertEquals(View.GONE, open(SettingActivity.class, new Intent()).logout.getVisibility());
	}

	@Test
	public void sendFeedback() throws Exception {
		FeedbackActivity feedback = fromSettings(R.id.feedback, FeedbackActivity.class);
		type(feedback, R.id.opinion, "希望增加夜间模式");
		type(feedback, R.id.contact, "13612345678");
		click(feedback, R.id.register);
		assertEquals("意见反馈成功", toast());
		assertTrue(feedback.isFinishing());
		// The server kept the suggestion and the contact exactly as typed.
		assertEquals("希望增加夜间模式", server.suggestions().get(0).get("suggest"));
		assertEquals("13612345678", server.suggestions().get(0).get("contact"));
	}

	@Test
	public void aboutShowsTheVersionPageAndServicePhone() throws Exception {
		// servicephone is static, so clearing it means the number asserted below is not one left
		// by an earlier test.
		MyApplication.servicephone = "";
		AboutWeActivity about = fromSettings(R.id.aboautwe, AboutWeActivity.class);
		assertEquals("版本号：1.0", about.version.getText().toString());
		// The about page is loaded into the web view with the version as a query field.
		assertEquals("http://www.campus-learning.example/manager/WebserviceApiImpl/aboutus.do?sign=quanolin&apkverison=1",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("400-800-6688", about.phone.getText().toString());
		click(about, R.id.callphone);
		assertEquals("tel:400-800-6688", shadowOf(about).getNextStartedActivity().getDataString());
	}

	private static MainActivity mineTab() throws InterruptedException {
		// A fresh MainActivity is switched to the mine tab, and idle() runs the work the switch
		// queued before the views are read.
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_mine).performClick();
		idle();
		return main;
	}

	private static <T extends Activity> T fromSettings(int row, Class<T> type) throws InterruptedException {
		// Opens settings directly, without a login, and follows the row to the screen it starts.
		SettingActivity setting = open(SettingActivity.class, new Intent());
		click(setting, row);
		return follow(setting, type);
	}

	private static List<String> rows(MyInfoActivity info) {
		// The eight profile text views in the order the asserts list them.
		TextView[] rows = { info.usernickname, info.agestr, info.sexstr, info.truename, info.userjob, info.homeaddress,
				info.iphone, info.sign };
		String[] texts = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			texts[i] = rows[i].getText().toString();
		}
		return Arrays.asList(texts);
	}

	/** Opens the row's edit screen for result, saves text there (or goes back when null), and hands the result back. */
	private static void edit(MyInfoActivity info, int row, Class<? extends Activity> type, String text)
			throws InterruptedException {
		click(info, row);
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		// Checks that the row opened the expected edit screen before that screen is built from the
		// request.
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		Activity edit = open(type, request.intent);
		if (text == null) {
			click(edit, R.id.left);
		} else {
			type(edit, R.id.edit, text);
			click(edit, R.id.save);
		}
		assertTrue(edit.isFinishing());
		// The result is handed back even after a cancel, so the profile screen has to ignore a
		// result that carries no saved text.
		shadowOf(info).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** Picks the backend's image file from the gallery, as the gallery answers with a content Uri. */
	private static void pick(MyInfoActivity info, String file) throws Exception {
		click(info, R.id.userlogview);
		assertEquals(View.VISIBLE, info.updatephotos.getVisibility());
		click(info, R.id.selectphotos);
		assertEquals(View.GONE, info.updatephotos.getVisibility());
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// The image is copied to a temporary file, with the file name as its suffix, so the screen
		// can read it by path.
		File copy = File.createTempFile("pick", file);
		copy.deleteOnExit();
		Files.copy(Paths.get("stubs/server", file), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Registers Gallery under the "gallery" authority, so that the content Uri below resolves
		// to the copy's path through its DATA column.
		ShadowContentResolver.registerProviderInternal("gallery", new Gallery(copy.getPath()));
		shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));
	}

	/** Takes a photo from the photo panel: the camera saves the file where the screen asks it to (null: cancelled). */
	private static void shoot(MyInfoActivity info, String file) throws Exception {
		// External storage is reported mounted before the photo panel is used for the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(info, R.id.userlogview);
		click(info, R.id.takephotos);
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		// The file Uri that the screen asked the camera to write to. The test copies the image
		// there as the camera would.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (file != null) {
			Files.copy(Paths.get("stubs/server", file), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		}
		// Neither answer carries a data intent: a photo that was taken is already at the agreed
		// path.
		shadowOf(info).receiveResult(request.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
	}

	/** The bitmap the image view shows, once it is the one the image loader was loading for it (waits at most 10 s). */
	private static Bitmap photo(View view) throws InterruptedException {
		ImageView image = (ImageView) view;
		ImageLoader loader = ImageLoader.getInstance();
		// The Uri the loader is, or was last, loading into this view, or null when there is none.
		// With null the current bitmap is returned at once.
		String loading = loader.getLoadingUriForView(image);
		long end = System.currentTimeMillis() + 10000;
		// The loop goes on until the shown bitmap is one cached for that Uri, or 10 s have passed.
		// An older bitmap still on screen therefore does not count.
		while (loading != null && System.currentTimeMillis() < end
				&& !MemoryCacheUtil.findCachedBitmapsForImageUri(loading, loader.getMemoryCache()).contains(shown(image))) {
			idle();
		}
		return shown(image);
	}

	private static Bitmap shown(ImageView image) {
		// The view's drawable must be a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** A gallery answering every query with one row whose DATA column is the file's path. */
	private static class Gallery extends ContentProvider {
		private final String path;

		Gallery(String path) {
			this.path = path;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has a single column and one row whatever projection, selection or order
			// is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready, with nothing to set up.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as PNG, matching the image files the tests copy.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
