/*
 * Runs one HTTP request on a background YoukuAsyncTask, with optional ETag caching, extra cookie
 * headers and a login-expiry broadcast, and reports the result to a RequestCallback. request
 * copies the options from the HttpIntent into fields. doInBackground then calls fetchData, which
 * first loads any cached body and routes to requestNetwork or requestAd depending on whether the
 * URL contains "/adv/". Those methods leave their outcome in shared fields (state, dataString,
 * responseCode, eTag, fail_reason, errorData). onPostExecute reads these fields to choose among
 * onComplete, dispatch and onFailed, and parse and the getters expose them to the callback.
 */
package com.youku.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import com.alibaba.fastjson.JSON;
import com.youku.httpcommunication.HttpCacheStore;
import com.youku.httpcommunication.HttpCommunication;
import com.youku.network.request.RequestBuilder2;
import com.youku.usercenter.passport.api.Passport;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class YoukuHttpRequest implements IHttpRequest {

	private String uri;
	private String method = "GET";
	// state bits: 1 = success, 2 = failure, 4 = login required
	private int state = 2;
	private boolean isSetCookie;
	private boolean isAdvRequest;
	private boolean cancelled = false;
	private int responseCode;
	private String dataString;
	private String errorData ;
	private boolean cacheData;
	private boolean ignoreEtag;
	private String fail_reason;
	private int connect_timeout_millis;
	private int read_timout_millis;
	private String eTag;
	private String cacheKey;
	/**
	 * Created anew by each request call; cancel and fetchData's progress publishing act on the
	 * latest one.
	 */
	private YoukuAsyncTask<Object, Integer, Object> asyncTask;
	/**
	 * The body read from cache, kept apart from dataString so onPostExecute can tell whether the
	 * network returned the same content.
	 */
	private String cachedData;
	private String cookie;
	private boolean saveCookie;
	private boolean getCookie;
	private boolean parseErrorCode;

	@Override
	public void setSaveCookie(boolean saveCookie) {
		this.saveCookie = saveCookie;
	}

	@Override
	public void setGetCookie(boolean getCookie) {
		this.getCookie = getCookie;
	}

	/**
	 * 是否需要解析服务端返回的错误码
	 * 
	 * @param parseErrorCode
	 */
	@Override
	public void setParseErrorCode(boolean parseErrorCode) {
		this.parseErrorCode = parseErrorCode;
	}

	/**
	 * True only if dataString parses as a JSON object and it is an ad request, has no "[]", or is
	 * at least 10 characters long. For example, {"a":[]} is 8 characters and contains "[]", so it
	 * gives false and no If-None-Match header is sent.
	 */
	private boolean isValidJson() {
		if (dataString != null) {
			try {
				new JSONObject(dataString);
				return isAdvRequest || !dataString.contains("[]") || dataString.length() >= 10;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * With caching on, the cache key comes from the URL and the cookie flag, and the stored ETag
	 * is looked up. The cached body is loaded into dataString when an ETag exists or ignoreEtag is
	 * set, so a later 304 or a failure still leaves data to return. With ignoreEtag, publishing
	 * progress lets the callback show the cached body before the network answers.
	 */
	private String fetchData(String url, String reqMethod, boolean getCookie) throws NullPointerException {

		if (cacheData) {
			cacheKey = HttpCacheStore.getCacheKey(url, getCookie);
			eTag = HttpCacheStore.getPreference(cacheKey);
			if (!TextUtils.isEmpty(eTag) || ignoreEtag) {
				try {
					cachedData = HttpCacheStore.readCache(cacheKey);
					dataString = cachedData;
					if (ignoreEtag && asyncTask != null) {
						asyncTask.publishProgress(1);
					}
				} catch (Exception e) {
				}
			}
		}

		isAdvRequest = url.contains("/adv/");

		if (!isAdvRequest) {
			return requestNetwork(url, reqMethod, getCookie);
		} else {
			return requestAd(url);
		}
	}

	/**
	 * Blocks on syncCall, so it must run off the main thread, as doInBackground does. It returns
	 * dataString, which may still be the cached body when the request fails or returns 304.
	 */
	private String requestNetwork(String url, String reqMethod, boolean getCookie) {
		RequestBuilder2 request = null;
		NetworkResponse response = null;
		int errorCode = 0;

		try {
			request = new RequestBuilder2().setUrl(url)
					.setReadTimeout(read_timout_millis).setConnectTimeout(connect_timeout_millis).setMethod(reqMethod).setRetryTimes(2).setCharset("UTF-8");

			// The ETag is offered only for a usable cached body, so a 304 reply means the
			// already-loaded dataString is still current.
			if (cacheData && isValidJson()) {
				request.addHeader("if-None-Match", eTag);
			}

			if (getCookie) {
				request.addHeader("Cookie", HttpCommunication.getCookie());
			}

			// The intent's own cookie is added after the shared session cookie when both are
			// present.
			if (!TextUtils.isEmpty(cookie)) {
				request.addHeader("Cookie", cookie);
			}
			request.addHeader("User-Agent", HttpCommunication.userAgent);

			final NetworkResponse execute = request.build().syncCall();
			response = execute;
			if (response == null) {
				state = 2;
				throw new Exception("response is null");
			} else {
				boolean success = response.isSuccess();
				responseCode = response.getResponseCode();
				errorCode = response.getYkErrorCode();
				if (success) {
					Map<String, List<String>> headFields = response.getConnHeadFields();
					// Only the exact key "Etag" is checked, and its first value is kept for
					// doInBackground to save with the cache.
					if (headFields.containsKey("Etag")) {
						List<String> list = headFields.get("Etag");
						if (list != null) {
							eTag = list.get(0);
						}
					}

					switch (responseCode) {
					case 200:
						dataString = readResponseBody(response);

						state = 1;

						JSONObject resObj = null;
						try {
							resObj = new JSONObject(dataString);
						} catch (JSONException e) {
							resObj = new JSONObject();
						}
						// A body that is not a JSON object becomes an empty object, so only a real
						// code of "-309" triggers the token refresh.
						if (TextUtils.equals("-309", resObj.optString("code"))) {
							Passport.refreshSToken();
						}

						break;
					case 304:
						state = 1;
						break;
					case 204:
						state = 1;
						break;
					// The body holds server time in seconds, and the offset is server seconds
					// minus local seconds; for example, "1000.5" against a local 990 s gives 10.
					// The URI is then rebuilt and fetched again through fetchData, whose results
					// land in the same fields.
					case 410:
						// 服务器端时间不同步,返回410 状态,需要对比服务端时间
						HttpCacheStore.timeDifference = (long) Double.parseDouble(readResponseBody(response))
								- System.currentTimeMillis() / 1000;
						uri = HttpCacheStore.rebuildUrl(uri, reqMethod);
						fetchData(uri, reqMethod, getCookie);
						break;
					case 401:
						errorData = readResponseBody(response);
						JSONObject jObj = null;
						try {
							jObj = new JSONObject(errorData);
						} catch (JSONException e) {
							jObj = new JSONObject();
						}
						fail_reason = jObj.optString("desc", "此操作需要登录");
						state = 2;
						
						String code = jObj.optString("code");
						// Codes -301 and -310 add bit 4 to the failure state, and onPostExecute
						// answers it with the logout broadcast.
						if (TextUtils.equals("-301", code) || TextUtils.equals("-310", code)) {
							state |= 4;
						}
						break;
					// state is left unchanged here, so on a fresh instance it stays at failure
					// (2).
					default:
						errorData = readResponseBody(response);
						fail_reason = "错误" + responseCode + "，请稍后再试。";

						break;
					}
				} else {
					fail_reason = "网络不给力，请稍后再试。";

					Throwable e = response.getError();

					// Both branches throw only so the catch below sets the shared failure reason;
					// state is not touched.
					if (e == null) {
						StatisticData sta = response.getStatisticData();
						String statisticText = "null";
						if (sta != null) {
							statisticText = sta.toString();
						}
						throw new Exception("YKErrorCode = " + errorCode + ", msg : " + response.getYkErrorMsg() + ", StatisticData = " + statisticText);
					} else {
						throw new Exception(e);
					}
				}
			}
		} catch (Exception e) {
			fail_reason = "网络不给力，请稍后再试。";

		} catch (Error e) {
			fail_reason = "网络不给力，请稍后再试。";
		}

		return dataString;
	}

	/**
	 * Builds the request from the uri and method fields, while url only decides routing in
	 * fetchData. It differs from requestNetwork in several ways: it adds the saved ad cookie,
	 * stores Set-Cookie values on 200 and 304, and puts a 400 body into fail_reason. On 410 it
	 * rebuilds uri without fetching again.
	 */
	private String requestAd(String url) {

		RequestBuilder2 request = null;
		NetworkResponse response = null;

		try {

			request = new RequestBuilder2().setUrl(uri)
					.setReadTimeout(read_timout_millis).setConnectTimeout(connect_timeout_millis).setMethod(method).setRetryTimes(2).setCharset("UTF-8");

			if (cacheData && isValidJson()) {
				request.addHeader("if-None-Match", eTag);
			}
			request.addHeader("User-Agent", HttpCommunication.userAgent);

			String ad_cookie = HttpCacheStore.getPreference("ad_cookie");

			// sendCookie is a shared HttpCommunication switch; when it is off, only the saved ad
			// cookie and the intent cookie are sent.
			if (HttpCommunication.sendCookie) {
				String coolie = HttpCommunication.getCookie();
				if (!TextUtils.isEmpty(ad_cookie)) {
					coolie += ad_cookie;
				}
				request.addHeader("Cookie", coolie);

			} else {
				if (!TextUtils.isEmpty(ad_cookie)) {
					request.addHeader("Cookie", ad_cookie);
				}
			}

			if (!TextUtils.isEmpty(cookie)) {
				request.addHeader("Cookie", cookie);
			}

			final NetworkResponse execute = request.build().syncCall();
			response = execute;
			if (response != null) {

				if (response.isSuccess()) {
					Map<String, List<String>> headFields = response.getConnHeadFields();
					if (headFields.containsKey("Etag")) {
						List<String> list = headFields.get("Etag");
						if (list != null) {
							eTag = list.get(0);
						}
					}

					responseCode = response.getResponseCode();
					switch (responseCode) {
					case 200:
						dataString = readResponseBody(response);
						state = 1;
						saveAdCookies(response);
						JSONObject resObj = null;
						try {
							resObj = new JSONObject(dataString);
						} catch (JSONException e) {
							resObj = new JSONObject();
						}
						if (TextUtils.equals("-309", resObj.optString("code"))) {
							Passport.refreshSToken();
						}

						break;

					case 400:
						fail_reason = readResponseBody(response);

						break;

					case 304:
						saveAdCookies(response);
						state = 1;
						break;

					// 服务器端时间不同步,返回410 状态,需要对比服务端时间
					case 410:
						// dataString is replaced by the server-time body here, and only uri is
						// rebuilt, so the corrected URL takes effect on a later call.
						dataString = readResponseBody(response);
						HttpCacheStore.timeDifference = (long) Double.parseDouble(dataString) - System.currentTimeMillis() / 1000;
						uri = HttpCacheStore.rebuildUrl(uri, method);
						break;
					case 401:
						errorData = readResponseBody(response);
						// The 401 body is also exposed through getDataString, not just
						// getErrorData.
						dataString = errorData;
						JSONObject jObj = null;
						try {
							jObj = new JSONObject(errorData);
						} catch (JSONException e) {
							jObj = new JSONObject();
						}
						fail_reason = jObj.optString("desc", "此操作需要登录");
						state = 2;
						String code = jObj.optString("code");
						if (TextUtils.equals("-301", code) || TextUtils.equals("-310", code)) {
							state |= 4;
						}
						break;
					default:
						fail_reason = "网络不给力，请稍后再试。";

						break;
					}

				}

			} else {
				state = 2;
				fail_reason = "网络不给力，请稍后再试。";
			}
		} catch (Exception e) {
			fail_reason = "网络不给力，请稍后再试。";
		}

		return dataString;
	}

	/**
	 * Returns null for a missing response or an empty body; bytes are decoded with the platform
	 * default charset.
	 */
	private String readResponseBody(NetworkResponse httpResponse) {

		if (httpResponse == null) {
			return null;
		}

		byte[] bytedata = httpResponse.getBytedata();

		return (bytedata != null && bytedata.length != 0) ? new String(bytedata) : null;
	}

	/**
	 * Joins every Set-Cookie value with a trailing ';', for example ["a=1","b=2"] gives
	 * "a=1;b=2;", and stores it as "ad_cookie" for requestAd to send next time.
	 */
	private void saveAdCookies(NetworkResponse httpResponse) {

		Map<String, List<String>> headFields = httpResponse.getConnHeadFields();
		List<String> values = headFields.get("Set-Cookie");
		if (values != null && !values.isEmpty()) {
			StringBuffer buffer = new StringBuffer();
			for (String cookie : values) {
				buffer.append(cookie).append(";");
			}
			String tempCookie = buffer.toString();
			if (!TextUtils.isEmpty(tempCookie)) {
				HttpCacheStore.savePreference("ad_cookie", tempCookie);
			}
		}
	}

	/**
	 * Only the runtime class of entity is used; its contents are ignored. Any failure, including a
	 * null entity, surfaces as NullPointerException("parse error").
	 */
	@Override
	public <T> T parse(T entity) throws NullPointerException {
		T item;
		try {
			item = (T) JSON.parseObject(dataString, entity.getClass());
		} catch (Exception e) {
			e.printStackTrace();
			throw new NullPointerException("parse error");
		}
		return item;
	}

	/**
	 * Caching defaults to on and ignoreEtag to off; the timeouts pass through as given, 0
	 * included.
	 */
	@Override
	public void request(HttpIntent intent, final RequestCallback callback) {

		uri = intent.getStringExtra("uri");
		method = intent.getStringExtra("method");
		isSetCookie = intent.getBooleanExtra("is_set_cookie", false);
		cacheData = intent.getBooleanExtra("is_cache_data", true);
		ignoreEtag = intent.getBooleanExtra("is_ignore_etag", false);

		connect_timeout_millis = intent.getIntExtra("connect_timeout", 0);
		read_timout_millis = intent.getIntExtra("read_timeout", 0);
		cookie = intent.getStringExtra("cookie");

		asyncTask = new YoukuAsyncTask<Object, Integer, Object>() {

			@Override
			protected void onProgressUpdate(Integer... progress) {
				dispatchProgress(progress);
			}

			@Override
			protected Object doInBackground(Object... params) {
				// An empty URI skips the network, and state stays as it was (2 on a new instance),
				// so onPostExecute takes the failure path.
				if (TextUtils.isEmpty(uri)) {
					fail_reason = "URL不存在";
					return fail_reason;
				}

				String data = fetchData(uri, method, isSetCookie);

				if (state == 1) {
					if (callback != null && callback.handleResponse(YoukuHttpRequest.this)) {
						// The cache is written only if the callback accepts the response and the
						// code is 2xx, so a 304 keeps the existing entry and a rejected body is
						// never cached.
						if (cacheData && (responseCode >= 200 && responseCode < 300)) {
							HttpCacheStore.saveCache(cacheKey, eTag, dataString);
						}
					}
				}

				return data;
			}

			// Delivers the cached body early, and only when caching is on and data is present.
			protected void dispatchProgress(Integer... progress) {
				if (callback != null) {
					if (cacheData && !TextUtils.isEmpty(dataString)) {
						callback.dispatch(YoukuHttpRequest.this);
					}
				}
			}

			@Override
			protected void onPostExecute(Object data) {
				super.onPostExecute(data);
				if ((state & 1) == 1) {
					if (callback != null) {
						// With ignoreEtag, the cached body was already dispatched, so onComplete
						// is skipped when the network returned exactly the same text.
						if (!cacheData || !ignoreEtag || TextUtils.isEmpty(cachedData) || !cachedData.equals(dataString)) {
							callback.onComplete(YoukuHttpRequest.this);
						}
					}
				} else if ((state & 2) == 2) {
					// Bit 4 is set only by a 401 carrying code -301 or -310.
					if ((state & 4) == 4) {
						Intent intent = new Intent("yk_been_loginout_receiver");
						HttpCommunication.mContext.sendBroadcast(intent);
					}

					if (callback != null) {
						if ("当前无网络连接".equals(fail_reason) && cacheData && !ignoreEtag && TextUtils.isEmpty(dataString)) {
							callback.dispatch(YoukuHttpRequest.this);
						} else if (!ignoreEtag || (ignoreEtag && TextUtils.isEmpty(dataString))) {
							callback.onFailed(state, fail_reason);
							callback.onCancel(YoukuHttpRequest.this);
						}
					}
				}
			}

		};
		asyncTask.execute();

	}

	@Override
	public void cancel() {
		cancelled = true;
		if (asyncTask != null && !asyncTask.isCancelled()) {
			asyncTask.cancel(true);
		}
	}

	@Override
	public String getDataString() {
		return dataString == null ? "" : dataString;
	}

	@Override
	public String getFailReason() {
		return fail_reason;
	}
	@Override
	public String getErrorData() {
		return errorData;
	}

	@Override
	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public boolean isCancel() {
		return cancelled;
	}

	@Override
	public void request(HttpIntent intent, RequestCallback callback, String cookie) {
	}

}
