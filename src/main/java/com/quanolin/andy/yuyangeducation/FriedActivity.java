/*
 * Activity that only runs the base class creation and sets no layout.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;

public class FriedActivity extends QuanoLinEducationBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
