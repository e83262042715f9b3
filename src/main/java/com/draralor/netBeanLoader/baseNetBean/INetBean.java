/*
 * Describes one network request for a loader: host selection by environment, HTTP method, URL and
 * parameters, an optional upload file, cache location, cookie flags, and JSON parsing of the
 * response into a result.
 */
package com.draralor.netBeanLoader.baseNetBean;

import android.content.Context;

import com.draralor.netBeanLoader.NameValuePair;

import java.io.File;
import java.util.List;

public interface INetBean {
	public String getHost();
	public String getTestHost();//测试环境生效

	/**
	 * These are the expected values for getHttpMethod; BaseNetBean also puts the method string
	 * into its request signature.
	 */
	public static final String HTTPPOST = "POST";
    public static final String HTTPGET = "GET";

	public Object getResult();
	public String getHttpMethod();
	public String getCachePath();
	public List<NameValuePair> getParams();
	public String getUrl();
	public void setUrl(String s);
	public File getUploadFile();
    String getUserAgent(Context context);
    public boolean saveCookie();
	public boolean setCookie();
	public String getCacheFileName();
	void setMainCookie(String cookie);
	public boolean parseJson(String json);
	public String toJson();
}
