/*
 * Stand-in for the SmartAndroid library's SmartFragmentActivity: a support-v4 FragmentActivity with
 * the helpers the app calls. Here it reads the app's version from the PackageManager and starts
 * activities.
 */
package com.tandong.sa.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

public class SmartFragmentActivity extends FragmentActivity {

	/** The app's versionName, or "" when the package is not found. */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The app's versionCode, or 0 when the package is not found. */
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Starts cls; finishes this activity too when finish is true. */
	public void gotoActivity(Class<?> cls, boolean finish) {
		startActivity(new Intent(this, cls));
		if (finish) {
			finish();
		}
	}
}
