/*
 * Password change screen. Tapping the login view checks the new and confirm entries and then posts
 * updatePwd.do with the stored account id, through QuanoLinEducationBaseHandler with code 3008 and
 * this activity's handler. handleMessage shows the shared error toasts first. It then treats a
 * 3008 message as success, confirms with a toast and closes the screen.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class UpdatePwdActivity extends QuanoLinEducationBaseActivity{
    public TextView login;

    public EditText oldpwd;
    public EditText newpwd,affirmpwd;
    public String newpwdstr,affirmpwdstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        init();
    }

    private void  init(){
        findViewById(R.id.left).setOnClickListener(this);

        newpwd = (EditText)findViewById(R.id.newpwd);
        affirmpwd = (EditText)findViewById(R.id.affirmpwd);
        login = (TextView)findViewById(R.id.login);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.login:
                // Appending "" turns the Editable text into a String before it is checked.
                newpwdstr = newpwd.getText()+"";
                affirmpwdstr = affirmpwd.getText()+"";
                // The checks run in a fixed order: the new password rule, then the confirm
                // password rule, then equality. Each failure shows its own toast and breaks out of
                // the switch, so no request is sent. For example, two entries that each pass
                // validatePwd but differ in one character stop at the equality test.
                if (!StringUtils.validatePwd(newpwdstr)) {
                    QuanoLinEducationToastUtils.showLongText("新密码由6-20位数字或中英文组成");
                    break;
                }
                if (!StringUtils.validatePwd(affirmpwdstr)) {
                    QuanoLinEducationToastUtils.showLongText("确认密码由6-20位数字或中英文组成");
                    break;
                }
                if (!affirmpwdstr.equals(newpwdstr)) {
                    QuanoLinEducationToastUtils.showLongText("确认密码和新密码不统一");
                    break;
                }
                RequestParams requestParams=new RequestParams();
                requestParams.put("sign", "YOUR_SIGN");
                requestParams.put("newPassword", newpwdstr);
                // This is the same preferences file that StartActivity reads; the account id falls
                // back to "123" when none has been stored.
                SharedPreferences sp = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
                String accountId = sp.getString(Constants.accountId, "123");
                requestParams.put("accountId", accountId);
                // 3008 is the code this screen's handleMessage waits for, while the base class
                // handles the shared error codes on the same handler.
                QuanoLinEducationBaseHandler baseHandler2 = new QuanoLinEducationBaseHandler("updatePwd.do",
                        3008, handler, this, requestParams);
                baseHandler2.submit();
                break;
        }
    }

    @Override
    public  boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3008:
                QuanoLinEducationToastUtils.showLongText("密码修改成功");
                finish();
                break;
        }
        return false;
    }
}
