/*
 * Posts form parameters to a web service endpoint and reports the outcome to an Android Handler as
 * Message codes. A caller builds an instance with an endpoint, a success flag, a Handler, a
 * Context and params, then calls submit. submit checks connectivity and posts through one shared
 * async client. The reply is decoded as UTF-8 and passed to onSucceed, which sorts it by its code.
 * Because params is static, each new instance replaces the params that any instance will post.
 */
package com.quanolin.andy.yuyangeducation.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tandong.sa.json.Gson;
import com.tandong.sa.json.JsonSyntaxException;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.response.BaseResponse;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationStringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class QuanoLinEducationBaseHandler {

	/**
	 * Static, and overwritten by every constructor; httpPost reads it when called, so it sends
	 * whatever the most recently constructed instance set.
	 */
	public static RequestParams params = null;

	/**
	 * One asynchronous client shared by all instances of the class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public Handler handler;
	public Context context;
	public Message msg = new Message();
	public Gson gson = new Gson();

	public int submitFlag;

	/**
	 * Becomes Message.what when the reply's code is 100 or 500.
	 */
	public int handlerFlag;

	public String url;

	public QuanoLinEducationBaseHandler(String url, int handlerFlag,
			Handler handler, Context context, RequestParams params) {
		// The url argument is only an endpoint name, appended to the service base read from the
		// "yuyang.service.url" setting (default: the production address).
		this.url = System.getProperty("yuyang.service.url", "https://www.school-backend.example/manager/WebserviceApiImpl/") + url;
		this.handler = handler;
		this.handlerFlag = handlerFlag;
		this.context = context;
		QuanoLinEducationBaseHandler.params = params;

	}

	/**
	 * Parses the reply only as far as BaseResponse to read its code. For example, code 100 sends
	 * what = handlerFlag with obj holding the raw JSON string, while code 200 sends what = 1004
	 * with the parsed BaseResponse. Malformed JSON sends 1002. So does any other exception,
	 * including JSON that parses to null.
	 */
	public void onSucceed(final String json) {
		Log.e("aaa", json);
		BaseResponse response = null;
		try {
			response = gson.fromJson(json, BaseResponse.class);

			if ((response.getCode() == 100) || response.getCode() == 500) {
				this.msg.what = this.handlerFlag;
				this.msg.obj = json;
				this.handler.sendMessage(this.msg);
			} else {
				this.msg.what = 1004;
				this.msg.obj = response;
				this.handler.sendMessage(this.msg);
			}

		} catch (JsonSyntaxException e) {

			System.out.println("aaa:" + e.getMessage());
			this.handler.sendEmptyMessage(1002);
		} catch (Exception e) {

			this.handler.sendEmptyMessage(1002);
			return;

		}

	}

	/**
	 * If isInternet finds no network, no request is made and only 1006 is sent.
	 */
	public void submit() {
		if (isInternet(context)) {
			httpPost();
		} else {
			this.handler.sendEmptyMessage(1006);

		}

	}

	public void httpPost() {

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable throwable) {
				// Transport errors and error statuses both end here and are reported only as 1001,
				// with no status or body passed on.
				handler.sendEmptyMessage(1001);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {

				// A missing or zero-length body sends no message at all, so the caller's Handler
				// hears nothing for that request.
				if (response != null && response.length > 0) {

					String json;
					try {
						json = new String(response, "utf-8");
						if (!QuanoLinEducationStringUtils.isEmpty(json)) {
							onSucceed(json);
						}
					} catch (UnsupportedEncodingException e) {
						// Sent only if the platform cannot decode UTF-8.
						handler.sendEmptyMessage(1003);
						e.printStackTrace();
					}

				}

			}
		});

	}

	/**
	 * Static, so it works without an instance. It returns true once either Wi-Fi or mobile is
	 * connected or even still connecting, which lets submit post on a link that is not fully up.
	 */
	public static boolean isInternet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// devices without a radio (e.g. wifi-only tablets) report no mobile network
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		if (!wifi && !mobile) {
			return false;
		}
		return true;
	}

}
