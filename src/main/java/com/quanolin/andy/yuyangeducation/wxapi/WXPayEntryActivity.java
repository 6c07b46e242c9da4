/*
 * Receives WeChat payment results and reports them on screen. onCreate and onNewIntent pass the
 * incoming intent to the WeChat API, which calls onResp. For a pay response the error code picks
 * the status text, and on success the saved order number is posted to notificationOrder.do under
 * request code 6009, whose reply returns through handleMessage. Tapping textview1 closes the
 * activity.
 */
package com.quanolin.andy.yuyangeducation.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.QuanoLinEducationBaseActivity;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class WXPayEntryActivity extends QuanoLinEducationBaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Created in onCreate before any intent is handled; onNewIntent relies on it already being
     * set.
     */
    private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	
    	api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Dispatches the launching intent so that a WeChat response in it reaches onResp.
        api.handleIntent(getIntent(), this);
        
        findViewById(R.id.textview1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WXPayEntryActivity.this.finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the response now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		TextView textview = (TextView) findViewById(R.id.textview);
		// 5: WeChat pay command type
		if (resp.getType() == 5) {
			
			// Codes other than -2, -1 and 0 leave the text unchanged.
			switch (resp.errCode) {
			case -2:
				textview.setText("支付取消");
				break;
			case -1:
				textview.setText("支付失败");
				break;
			case 0:
				textview.setText("支付成功");
				QuanoLinEducationToastUtils.showLongText("支付成功");
				// The order number is read from the first_start_config preferences; if it was
				// never stored, an empty string is sent.
				SharedPreferences sp = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
				String numberstr = sp.getString("numberstr", "");
				RequestParams requestNotifiPayParams = new RequestParams();
				requestNotifiPayParams.put("orderNo", numberstr);
				requestNotifiPayParams.put("sign", "quanolin");
				// Request code 6009 routes the server reply to handleMessage on the same handler.
				QuanoLinEducationBaseHandler requestrequest = new QuanoLinEducationBaseHandler("notificationOrder.do",
                        6009, handler, this, requestNotifiPayParams);
				requestrequest.submit();
				break;
			default:
				break;
			}
			
		}
		
		
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6009:
			// msg.obj holds the raw reply text, parsed into BaseResponse only for its message.
			BaseResponse baseResponse = gson.fromJson((String) msg.obj, BaseResponse.class);
			// Keep notifying the server until it confirms the payment
			if (!baseResponse.getMsg().equals("支付成功")) {
				SharedPreferences sp = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
				String numberstr = sp.getString("numberstr", "");
				RequestParams requestNotifiPayParams = new RequestParams();
				requestNotifiPayParams.put("orderNo", numberstr);
				requestNotifiPayParams.put("sign", "quanolin");
				QuanoLinEducationBaseHandler requestrequest = new QuanoLinEducationBaseHandler("notificationOrder.do",
                        6009, handler, this, requestNotifiPayParams);
				requestrequest.submit();
			}
			break;
		default:
			break;
		}
		// Returning false reports the message as not consumed here.
		return false;
	}

}
