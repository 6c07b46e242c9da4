/*
 * Stand-in for the WeChat SDK's BaseResp: the answer to a request. errCode 0 = done,
 * -1 = failed, -2 = cancelled; getType() tells which kind of request it answers (5 = pay).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
