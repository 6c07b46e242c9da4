/*
 * Stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI: a billing stand-in with no wallet.
 * sendReq(PayReq) answers at once, the way the real SDK does: it starts the app's
 * <package>.wxapi.WXPayEntryActivity with an intent carrying a PayResp, which handleIntent reads
 * back and hands to IWXAPIEventHandler.onResp. The answer is "failed" (errCode -1) unless a test
 * has called setNextPayResult; that setting is used for one answer only.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final int UNPAID = -1;
	private static final String EXTRA_ERR_CODE = "wxapi_stand_in_resp_errCode";
	private static final String EXTRA_ERR_STR = "wxapi_stand_in_resp_errStr";
	private static final String EXTRA_TYPE = "wxapi_stand_in_resp_type";

	private static int nextPayResult = UNPAID;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context);
	}

	/**
	 * For tests only (the app never calls it): the errCode of the next pay answer
	 * (0 = paid, -1 = failed, -2 = cancelled). After that answer it goes back to -1.
	 */
	public static synchronized void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	private static synchronized int takeNextPayResult() {
		int errCode = nextPayResult;
		nextPayResult = UNPAID;
		return errCode;
	}

	private static class WXAPI implements IWXAPI {
		private final Context context;

		WXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// This is always true and appId is kept nowhere, whereas the WeChat SDK registers the
			// id with the installed WeChat app.
			return true;
		}

		/** Answers a PayReq through the app's WXPayEntryActivity; other requests are not sent. */
		@Override
		public boolean sendReq(BaseReq req) {
			// Requests other than PayReq give false and start nothing here, whereas the WeChat SDK
			// passes any request on to WeChat.
			if (!(req instanceof PayReq)) {
				return false;
			}
			String packageName = context.getPackageName();
			Intent intent = new Intent().setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity")
					.putExtra(EXTRA_ERR_CODE, takeNextPayResult())
					.putExtra(EXTRA_ERR_STR, (String) null)
					.putExtra(EXTRA_TYPE, PayResp.TYPE_PAY);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		/** Hands the pay answer in intent to handler.onResp; false when intent carries none. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE_PAY) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, UNPAID);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
