/*
 * Phone number change screen, done in two steps. The code button checks that the typed number is
 * non-empty and 11 characters long after trimming, saves it in mobilsstr, locks the button for a
 * 30 second countdown and requests getSecurityCode.do under code 4007. The register button then
 * sends that saved number, the stored account id and the trimmed code to updateUserPhone.do under
 * code 4010. A 4010 message on handler means success: the screen returns result code 4004 with the
 * new number in the mobilsstr extra and finishes.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class UpdateiphoneActivity extends QuanoLinEducationBaseActivity {
    public String inputTestCode = "";
    /**
     * Set only when a code is requested, and register sends whatever it holds at that point. A
     * later edit to the phone field is not sent, and the value stays empty if no code was
     * requested.
     */
    public String mobilsstr = "";

    public TextView gettestcode_button;
    public EditText inputtestcode,phone;
    public TextView complete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateiphone);
        init();

    }

    private void init(){
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        gettestcode_button = (TextView)findViewById(R.id.gettestcode_button);
        inputtestcode = (EditText)findViewById(R.id.inputtestcode);
        phone = (EditText)findViewById(R.id.phone);
        gettestcode_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.register:
                inputTestCode = (inputtestcode.getText()+"");
                // the server checks the code it texted to mobilsstr
                if (inputTestCode.trim().length() <= 0) {
                    QuanoLinEducationToastUtils.showLongText("验证码错误");
                    break;
                }
                SharedPreferences sp = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
                String accountId = sp.getString(Constants.accountId, "123");
                RequestParams requestParams3 = new RequestParams();
                requestParams3.put("sign", "YOUR_SIGN");
                requestParams3.put("userphone", mobilsstr);
                requestParams3.put("accountId",accountId);
                requestParams3.put("securityCode", inputTestCode.trim());
                QuanoLinEducationBaseHandler baseHandler3 = new QuanoLinEducationBaseHandler("updateUserPhone.do",
                        4010, handler, this, requestParams3);
                baseHandler3.submit();

                break;
            case R.id.gettestcode_button:
                mobilsstr = phone.getText() + "";
                // The empty check comes before the length check so a blank field gets its own
                // message. Only the trimmed length is tested, and mobilsstr keeps any spaces
                // exactly as typed.
                if (mobilsstr.trim().length() <= 0) {
                    QuanoLinEducationToastUtils.showLongText("手机号码不能为空");
                    break;
                }
                if (mobilsstr.trim().length() != 11) {
                    QuanoLinEducationToastUtils.showLongText("手机号码不正确");
                    break;
                }
                // Disabled before the request is sent so repeated taps cannot start more requests
                // or timers; MyCount turns it back on.
                gettestcode_button.setEnabled(false);
                gettestcode_button.setBackgroundResource(R.drawable.gettest);
                RequestParams requestParams = new RequestParams();
                requestParams.put("sign", "YOUR_SIGN");
                requestParams.put("userphone", mobilsstr);
                // 30000 ms in 1000 ms steps gives about thirty ticks, after which onFinish
                // restores the button.
                MyCount myCount = new MyCount(30000, 1000);
                myCount.start();
                QuanoLinEducationBaseHandler baseHandler = new QuanoLinEducationBaseHandler("getSecurityCode.do",
                        4007, handler, this, requestParams);
                baseHandler.submit();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4010:
                QuanoLinEducationToastUtils.showShortText("修改成功");
                setResult(4004, new Intent().putExtra("mobilsstr", mobilsstr));
                finish();
                break;
        }
        return false;
    }


    /**
     * Drives the countdown label on gettestcode_button, then restores its text, background and
     * enabled state when time runs out.
     */
    class MyCount extends CountDownTimer {
        @Override
        public void onFinish() {
            gettestcode_button.setEnabled(true);
            gettestcode_button.setText("获取验证码");
            gettestcode_button.setBackgroundResource(R.drawable.gettestcode_text_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 15400 ms remaining shows as "15s".
            gettestcode_button.setText(millisUntilFinished / 1000 + "s");
        }

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

    }
}
