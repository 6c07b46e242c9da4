/*
 * Stand-in for the SmartAndroid library's SmartActivity: a plain Activity with the two window
 * helpers the app calls. Here it really sets the window's soft input mode and keep-screen-on flag.
 */
package com.tandong.sa.activity;

import android.app.Activity;
import android.view.WindowManager;

public class SmartActivity extends Activity {

	/** Keeps the soft keyboard hidden when the window gets focus. */
	public void disableSoftkeyBoardAutoShow() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** Keeps the screen on while this window is visible. */
	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
