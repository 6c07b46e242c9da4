/*
 * Shows a fixed page from the edu.example server in a WebView, and the left view closes the
 * screen. handleMessage only delegates to the base class, so only the shared error toasts can
 * appear.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

public class UsertTalkActivity extends QuanoLinEducationBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertalk);
        init();
    }

    private void init(){
        findViewById(R.id.left).setOnClickListener(this);
        WebView mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings();
        // The page loads once, when init runs from onCreate.
        mWebView.loadUrl("http://www.edu.example/manager/WebserviceApiImpl/registerServiceProtocol.do");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){

        }
        return false;
    }
}
