/*
 * Splash screen that decides where the app starts. init reads isFirstStartTime from the
 * first_start_config preferences, which is true when nothing has been stored, and then goes
 * straight to NavigationActivity. Otherwise it waits 2000 ms, after which StartMainTask opens
 * MainActivity. The splash finishes itself on both paths, so Back does not return to it.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.tandong.sa.activity.SmartActivity;

public class StartActivity extends SmartActivity {
    private boolean isFirstStartTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        disableSoftkeyBoardAutoShow();
        keepScreenOn();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        init();
    }

    private void init() {
        SharedPreferences sp = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
        isFirstStartTime = sp.getBoolean("isFirstStartTime", true);
        if (isFirstStartTime) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        } else {
            // Built on the main thread inside onCreate, so the delayed StartMainTask runs on that
            // thread and can start an activity.
            Handler handler = new Handler();
            handler.postDelayed(new StartMainTask(), 2000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The JPush resume and pause calls are kept in pairs across this screen's lifecycle.
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    class StartMainTask implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            StartActivity.this.finish();
        }
    }


}
