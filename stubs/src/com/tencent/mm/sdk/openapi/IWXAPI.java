/*
 * Stand-in for the WeChat SDK's IWXAPI (made by WXAPIFactory): sends requests and reads answers
 * back out of the intents that carry them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
