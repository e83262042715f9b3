/*
 * Builds the request URL for a single ad slot and loads it, then re-dispatches the loader's
 * outcome as a complete event tagged with the slot type, or as an error event. The URL starts from
 * the given url. It may be replaced by a fixed host path built from context.url, and then by a
 * context value chosen per slot type. The request parameters are always appended last.
 */
package com.zalmefen.proxy;

import android.util.Log;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.parameter.XNativeHttpRequestParameter;

import java.util.Map;

import org.openad.common.net.XYDURLLoader;
import org.openad.common.net.XYDURLRequest;
import org.openad.common.util.URIUtil;
import org.openad.constants.IOpenAdContants;
import org.openad.events.IXYDEvent;
import org.openad.events.IXYDEventListener;
import org.openad.events.XYDEvent;

public class XAPIAdServerProxy extends XBasicAPIAdServerProxy {
	private XYDURLLoader loader;

	public class XAPIAdServerProxyEvent extends XYDEvent {
		private IOpenAdContants.AdSlotType adSlotType;
		public XAPIAdServerProxyEvent(String type, Map<String, Object> data,IOpenAdContants.AdSlotType adSlotType) {
			super(type, data);
			this.adSlotType = adSlotType;
		}
		
		public IOpenAdContants.AdSlotType getAdSlotType() {
			return this.adSlotType;
		}
	}

	private IXYDEventListener loadListener = new IXYDEventListener() {
		
		@Override
		public void run(IXYDEvent event) {
			if("URLLoader.Load.Complete".equalsIgnoreCase(event.getType())) {
				Log.i("APIAdServerProxy", (String) event.getData().get("message"));
				
				try {
					// The event carries the loader's data map unchanged, so listeners read message
					// and cookies from it. If dispatching throws, the same data goes out as an
					// error instead.
					dispatchEvent(new XAPIAdServerProxyEvent("complete", event.getData(),requestParameter.getAdSlotType()));
				} catch (Exception e) {
					Log.e("APIAdServerProxy",e.getMessage());
					dispatchEvent(new XYDEvent("error", event.getData()));
				}
				
			} else {
				dispatchEvent(new XYDEvent("error", event.getData()));
			}
		}
	};
	
	public XAPIAdServerProxy(XAdManagerContext context, String url,IOpenAdContants.AdSlotType adSlotType ,String xadTag,String cookies, XNativeHttpRequestParameter requestParameter) {
		super(context,url, xadTag, cookies);
		this.requestParameter = requestParameter;
		
		if(this.context.url != null) {
			String baseUrl = this.context.url + "/";
			this.url = "http://203.0.113.10:8080/wlantest/sample_user/" + baseUrl + requestParameter.getAdSlotType().getValue() + ".json";
		}
		
		// These overrides run after the context.url rewrite, so a set token, appId or appKey
		// replaces the whole URL for PREROLL, DISPLAY or PAUSEROLL respectively.
		if(adSlotType == IOpenAdContants.AdSlotType.PREROLL && this.context.token != null) {
			this.url = this.context.token;
		}
		
		if(adSlotType == IOpenAdContants.AdSlotType.DISPLAY && this.context.appId != null) {
			this.url = this.context.appId;
		}
		
		if(adSlotType == IOpenAdContants.AdSlotType.PAUSEROLL && this.context.appKey != null) {
			this.url = this.context.appKey;
		}
		
		// Parameters are appended after every override, so even a URL taken from the context
		// carries the request parameters.
		this.url = URIUtil.addParameters(this.url, this.requestParameter.toObject(), true);
		
		Log.i("APIAdServerProxy",this.url);
	}

	public void load() {
		XYDURLRequest request = new XYDURLRequest(url, requestTag);
		this.loader = new XYDURLLoader();
		// Both listeners are attached before load starts, so both success and error outcomes reach
		// loadListener.
		this.loader.addEventListener("URLLoader.Load.Complete", this.loadListener);
		this.loader.addEventListener("URLLoader.Load.Error",this.loadListener);
		this.loader.load(request, 10.0);
	}
}
