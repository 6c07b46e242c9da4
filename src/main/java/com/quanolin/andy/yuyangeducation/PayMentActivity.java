/*
 * Pays for a course order through WeChat. init either takes an existing order's number, amount and
 * prepay id from the intent or calls order() to create one, and the 6001 reply then fills
 * indentnumber, pricestr and weixin. Choosing a coupon comes back through onActivityResult, which
 * shows the reduced amount and calls order() again with couponId; that reply overwrites the same
 * fields. Paying writes the order number to preferences before the WeChat request leaves the app.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.PaymentBean;
import com.quanolin.andy.yuyangeducation.response.PaymentResponse;

import java.math.BigDecimal;

/**
 * 支付订单。从确认订单进入（带 courseId）时先用 courseOrder.do 取得订单号和金额；从我的订单、
 * 订单详情进入（flag 为 "1"）时订单号和金额由 intent 带来。可选一张优惠券，
 * 选后再用 courseOrder.do 带上 couponId 确认订单，得到抵扣后的金额；确认支付时把订单号
 * 存到 first_start_config 的 "numberstr"（WXPayEntryActivity 读取），再通过微信发起支付。
 */
public class PayMentActivity extends QuanoLinEducationBaseActivity {

	public TextView coursename, price, coupon;
	/** 订单号、订单金额、微信预支付号 */
	private String indentnumber, pricestr, weixin;
	/** 选中的优惠券id */
	private String couponId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.pay).setOnClickListener(this);
		coursename = (TextView) findViewById(R.id.coursename);
		price = (TextView) findViewById(R.id.price);
		coupon = (TextView) findViewById(R.id.coupon);
		coupon.setOnClickListener(this);
		if ("1".equals(getIntent().getStringExtra("flag"))) {
			// 已有的待支付订单
			indentnumber = getIntent().getStringExtra("indentnumber");
			pricestr = getIntent().getStringExtra("price");
			weixin = getIntent().getStringExtra("weixin");
			coursename.setText(getIntent().getStringExtra("coursename"));
			price.setText("还需支付：￥" + pricestr + "元");
		} else {
			// 新订单
			order();
		}
	}

	/** 向后台确认订单（选了优惠券时带上 couponId），回复 6001 带订单号、金额和预支付号 */
	private void order() {
		// userId is added only when preferences hold a non-empty value, so a signed-out user sends
		// no userId at all.
		RequestParams params = new RequestParams();
		String userId = getSharedPreferences("first_start_config", Context.MODE_PRIVATE).getString(Constants.userID, "");
		if (!userId.equals("")) {
			params.put("userId", userId);
		}
		params.put("courseId", getIntent().getStringExtra("courseId"));
		if (couponId != null) {
			params.put("couponId", couponId);
		}
		params.put("sign", "quanolin");
		// The reply reaches handleMessage under what 6001, where the order fields are replaced.
		new QuanoLinEducationBaseHandler("courseOrder.do", 6001, handler, this, params).submit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.coupon:
			// CouponActivity 以 202 返回所选优惠券的 money 和 couponId
			Intent intent = new Intent(PayMentActivity.this, CouponActivity.class);
			intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
			startActivityForResult(intent, 202);
			break;
		case R.id.pay:
			// The order number is committed synchronously, before the request is sent, so it is
			// already stored when control passes to WeChat.
			SharedPreferences.Editor editor = getSharedPreferences("first_start_config", Context.MODE_PRIVATE).edit();
			editor.putString("numberstr", indentnumber);
			editor.commit();
			IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
			PayReq req = new PayReq();
			req.appId = "WX_APP_ID_PLACEHOLDER";
			// weixin is the prepay id taken from the intent or from the most recent 6001 reply.
			req.prepayId = weixin;
			api.sendReq(req);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 202 is handled and requestCode is not checked; any other result leaves
		// the coupon and the price unchanged.
		if (resultCode == 202) {
			String money = data.getStringExtra("money");
			couponId = data.getStringExtra("couponId");
			coupon.setText("优惠券：-￥" + money + "元");
			// The shown price is the current order amount minus the coupon, computed exactly with
			// BigDecimal: for pricestr "99.00" and money "20" it shows 79.00. The 6001 reply to
			// order() then replaces it with the server's amount.
			price.setText("还需支付：￥" + new BigDecimal(pricestr).subtract(new BigDecimal(money)) + "元");
			order();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6001:
			PaymentResponse response = gson.fromJson((String) msg.obj, PaymentResponse.class);
			// Only the first result is used; its fields overwrite any values taken from the intent
			// or from an earlier reply.
			PaymentBean bean = response.getResult().get(0);
			indentnumber = bean.getOrderNumber();
			pricestr = bean.getPrice();
			weixin = bean.getWeixin();
			coursename.setText(bean.getCourseName());
			price.setText("还需支付：￥" + pricestr + "元");
			break;
		default:
			break;
		}
		return false;
	}
}
