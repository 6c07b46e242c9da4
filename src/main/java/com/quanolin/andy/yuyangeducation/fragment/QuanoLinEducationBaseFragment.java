/*
 * Base fragment that the course and profile fragments extend for shared request plumbing: a Gson
 * instance for parsing replies and a Handler whose callback is the fragment itself. Messages sent
 * to that Handler arrive in handleMessage, which turns a few shared message codes into short
 * toasts. Subclasses override handleMessage, call super first, then handle their own reply codes.
 * invisibleKeytable hides the soft keyboard for a given activity, and printLog writes to the error
 * log while the static logFlag is set.
 */
package com.quanolin.andy.yuyangeducation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tandong.sa.json.Gson;
import com.quanolin.andy.yuyangeducation.QuanoLinEducationBaseActivity;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class QuanoLinEducationBaseFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    public Gson gson = new Gson();
    /**
     * Built with this fragment as its Callback on the Looper of the thread that creates the
     * fragment, so subclasses hand it to request handlers as the reply target.
     */
    public Handler handler = new Handler(this);

    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void printLog(String msgValue) {
        // The message is used as both tag and text; logFlag is static, so turning it off silences
        // every instance.
        if (logFlag) {
            Log.e(msgValue, msgValue);
        }
    }

    public static boolean logFlag = true;

    public void initView() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each known code shows one short toast, such as a network timeout or JSON parse error;
        // 1004 expects msg.obj to be a BaseResponse and shows its message, and subclass codes fall
        // to default untouched.
        switch (msg.what) {
            case 1001:
                QuanoLinEducationToastUtils.showShortText("网络请求超时");
                break;
            case 1002:
                QuanoLinEducationToastUtils.showShortText("json 解析异常");
                break;
            case 1004:
                BaseResponse baseResponse = (BaseResponse) msg.obj;
                QuanoLinEducationToastUtils.showShortText(baseResponse.getMsg());
                break;
            case 1006:
                QuanoLinEducationToastUtils.showShortText("无网路，请检查网络");
                break;
            case 1007:
                QuanoLinEducationToastUtils.showShortText("无法定位");
                break;
            default:
                break;
        }
        // False lets the Handler go on to its own handleMessage, which a plain Handler leaves
        // empty.
        return false;
    }

    // Hides the soft keyboard unless the window keeps it hidden already
    public void invisibleKeytable(QuanoLinEducationBaseActivity context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context.getWindow().getAttributes().softInputMode != WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (context.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
