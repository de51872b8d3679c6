/*
 * Sends every request as a POST to Conf.HOST plus an action name through one shared
 * AsyncHttpClient, and turns the server's envelope into a single call on the listener. getInstance
 * lazily creates the one ArticleManager; the public methods only choose the action and its
 * parameters and hand them to post. Conf.HOST is read on each call, so changing it affects the
 * next request.
 */
package com.coding.www.manager;

import com.gezitech.config.Conf;
import com.gezitech.contract.GezitechManager_I;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 服务器请求。服务器回答 {"state":1,"data":...} 或 {"state":0,"msg":"..."}：
 * 成功回调 data 的文本，拒绝回调 ("-1", msg)，请求失败回调 (状态码, 错误信息)。
 */
public class ArticleManager {

	private static ArticleManager instance;
	private AsyncHttpClient client = new AsyncHttpClient();

	public static ArticleManager getInstance() {
		if (instance == null) {
			instance = new ArticleManager();
		}
		return instance;
	}

	/**
	 * 广告开关，"1" 或 "0"
	 */
	public void advStart(GezitechManager_I.OnAsynUpdateListener listener) {
		post("advStart", new RequestParams(), listener);
	}

	/**
	 * 列表：type 为 article、book、msg 或 media，得到条目的 JSON 数组
	 */
	public void getList(String type, GezitechManager_I.OnAsynUpdateListener listener) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		post("list", params, listener);
	}

	public void modifyUserInfo(RequestParams params, GezitechManager_I.OnAsynUpdateListener listener) {
		post("modifyUserInfo", params, listener);
	}

	/**
	 * 上传头像（avatar），得到头像地址
	 */
	public void uploadhead(RequestParams params, GezitechManager_I.OnAsynUpdateListener listener) {
		post("uploadhead", params, listener);
	}

	private void post(String action, RequestParams params, final GezitechManager_I.OnAsynUpdateListener listener) {
		// The URL is plain concatenation: a HOST ending in "/" plus "list" gives HOST + "list", so
		// HOST must keep its trailing slash.
		client.post(Conf.HOST + action, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					// A body that is not JSON, or has no "state", or has state 1 without "data",
					// throws JSONException and is reported as "-2" with the parser's message.
					// Listeners therefore see "-1" for a refusal, "-2" for an unreadable body, and
					// an HTTP status for a transport failure.
					if (json.getInt("state") == 1) {
						listener.onUpdateDone(json.getString("data"));
					} else {
						listener.OnAsynRequestFail("-1", json.optString("msg"));
					}
				} catch (JSONException e) {
					listener.OnAsynRequestFail("-2", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// String.valueOf turns a missing throwable into the text "null" instead of
				// failing.
				listener.OnAsynRequestFail(String.valueOf(statusCode), String.valueOf(throwable));
			}
		});
	}
}
