/*
 * Base event dispatcher holding the state shared by ad-server proxies: the manager context,
 * request URL, request tag and cookies, plus a request parameter that subclasses set.
 */
package com.zalmefen.proxy;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.parameter.XNativeHttpRequestParameter;

import org.openad.events.XYDEventDispatcher;

public class XBasicAPIAdServerProxy extends XYDEventDispatcher {
	protected XAdManagerContext context;
	protected String url;
	protected String requestTag;
	protected String cookies;
	
	/**
	 * Not set by this constructor, so it stays null until a subclass assigns it.
	 */
	protected XNativeHttpRequestParameter requestParameter;
	
	public XBasicAPIAdServerProxy(XAdManagerContext context, String url,String requestTag, String cookies) {
		this.context = context;
		this.url = url;
		this.requestTag = requestTag;
		this.cookies = cookies;
	}
}
