/*
 * Shared base for the app's screens: it hides the title bar, records the app version in
 * MyApplication, and gives subclasses a Handler that has this activity as its callback, plus a
 * Gson instance and a keyboard-hiding helper. Subclasses pass handler and a request code to
 * QuanoLinEducationBaseHandler. They then override handleMessage and call super first, so the
 * common codes here raise their toasts before the subclass checks its own success code.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tandong.sa.activity.SmartFragmentActivity;
import com.tandong.sa.json.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class QuanoLinEducationBaseActivity extends SmartFragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Static, so this one switch turns printLog output on or off for every activity at once.
     */
    public static boolean logFlag = true;
    /**
     * Created during field initialisation, so it is tied to the looper of the thread that builds
     * the activity, normally the main thread; its messages arrive in handleMessage below.
     */
    public Handler handler = new Handler(this);
    public Gson gson = new Gson();
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView, which subclasses call after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        MyApplication.version = getVersionCode() + "";
        MyApplication.versionName=getVersion();
    }

    public void printLog(String msgValue) {
        if (logFlag) {
            Log.e("12345464", msgValue);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        HXSDKHelper.getInstance().getNotifier().reset();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobclickAgent.onPause(this);
    }

    //隐藏键盘
    public void invisibleKeytable(QuanoLinEducationBaseActivity context) {
        // Skips the call when the window is already set to keep the keyboard hidden, or when
        // nothing has focus and so there is no window token. Relies on inputMethodManager, which
        // is only set once onCreate has run.
        if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (context.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                QuanoLinEducationToastUtils.showShortText("网络请求超时");
                break;
            case 1002:
                QuanoLinEducationToastUtils.showShortText("json 解析异常");
                break;
            case 1004:
                // For 1004, msg.obj must hold a BaseResponse, and its message text is shown as it
                // is.
                BaseResponse response = (BaseResponse) msg.obj;
                QuanoLinEducationToastUtils.showShortText(response.getMsg());
                break;
            case 1006:
                QuanoLinEducationToastUtils.showShortText("无网路，请检查网络");
                break;
            case 1007:
                QuanoLinEducationToastUtils.showShortText("无法定位");
                break;
        }
        return false;
    }


}
