/*
 * Declares the request contract: result codes, method names, two request entry points (one with a
 * cache directory), and access to response code, data, errors, cookies and cancellation.
 */
package com.youku.network;

public interface IHttpRequest {
	public int SUCCESS = 1;
	public int FAIL = 2;
	public int UNAUTHORIZED = 4;

	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";

	/**
	 * 错误消息
	 */
	String getFailReason();

	<T> T parse(T t);

	void setParseErrorCode(boolean parseErrorCode);

    void request(com.youku.network.HttpIntent intent, com.youku.network.IHttpRequest.RequestCallback callback, String cacheDir);

    void request(com.youku.network.HttpIntent intent, RequestCallback handler);

    /**
     * handleResponse calls onSuccess and reports the response as handled; the two-argument
     * onFailed drops the status code and forwards to onFailed(String); dispatch forwards to
     * onComplete, the one method a subclass must implement.
     */
    abstract class RequestCallback {

        public boolean handleResponse(IHttpRequest request) {
            onSuccess(request);
            return true;
        }

        public void onSuccess(IHttpRequest request) {
        }

        public void onFailed(String errorMsg) {
        }

        public abstract void onComplete(IHttpRequest request);

        public void onFailed(int statusCode, String errorMsg) {
            onFailed(errorMsg);
        }

        public void onCancel(IHttpRequest request) {
        }

        public void dispatch(IHttpRequest request) {
            onComplete(request);
        }
    }

	boolean isCancel();

	int getResponseCode();

	void cancel();

	String getDataString();

	void setGetCookie(boolean getCookie);

	String getErrorData();

	void setSaveCookie(boolean saveCookie);
}
