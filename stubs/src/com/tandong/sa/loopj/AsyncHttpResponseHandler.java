/*
 * Stand-in for the SmartAndroid library's copy of loopj's AsyncHttpResponseHandler: it is loopj
 * 1.4.6's handler. Built on the main thread, it delivers onSuccess/onFailure on the main looper.
 */
package com.tandong.sa.loopj;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
