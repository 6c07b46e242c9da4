/*
 * Stand-in for the SmartAndroid library's copy of loopj's AsyncHttpClient: it is loopj 1.4.6's
 * client, which really sends the requests (post(String, RequestParams, handler) is inherited).
 */
package com.tandong.sa.loopj;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
