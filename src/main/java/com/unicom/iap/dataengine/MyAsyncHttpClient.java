/*
 * AsyncHttpClient subclass that can POST a raw string body instead of form parameters.
 */
package com.unicom.iap.dataengine;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 发送数据的HTTP客户端
 */
public class MyAsyncHttpClient extends AsyncHttpClient {

	/**
	 * 以POST方式发送字符串内容
	 */
	@SuppressWarnings("deprecation")
	public void postData(String url, String content,
	                     AsyncHttpResponseHandler responseHandler) {
		HttpPost httppost = new HttpPost(url);
	
		try {
			// StringEntity without a charset uses the library's default encoding. If encoding
			// fails, the error is only printed and the handler is never called.
			httppost.setEntity(new StringEntity(content)); 
			// Null content type and null headers leave both to the entity and client defaults.
			sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(),
					httppost, null, responseHandler, null);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
