/*
 * Stand-in for the SmartAndroid library's copy of loopj's RequestParams: it is loopj 1.4.6's
 * request parameters (put(String, String) and put(String, int) are inherited).
 */
package com.tandong.sa.loopj;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
