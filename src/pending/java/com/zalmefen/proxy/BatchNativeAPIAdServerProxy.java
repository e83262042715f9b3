/*
 * Sends one ad-server request per slot type in XNativeAdManager.slotTypes and merges the replies
 * into a shared response package. requestAll only sends requests on a Wi-Fi connection; otherwise
 * it emits EVENT_BATCH_REQUEST_DONE at once. Every per-slot proxy reports to the same listener.
 * That listener feeds each successful JSON reply into the matching slot's response and counts
 * failures. When as many replies have arrived as there are slot types, it emits
 * EVENT_BATCH_REQUEST_DONE.
 */
package com.zalmefen.proxy;

import android.preference.PreferenceActivity;
import android.util.Log;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.XNativeAdManager;
import com.zalmefen.vo.XNativeAdResponsePackage;
import com.zalmefen.vo.parameter.XNativeHttpRequestParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.openad.common.util.Utils;
import org.openad.constants.IOpenAdContants;
import org.openad.events.IXYDEvent;
import org.openad.events.IXYDEventListener;
import org.openad.events.XYDEvent;

public class BatchNativeAPIAdServerProxy extends XBasicAPIAdServerProxy {
	/**
	 * Counts answered slot requests, whether they succeeded or not; it is compared with the number
	 * of slot types to detect the end of the batch.
	 */
	private int completedCount = 0;
	private List<XAPIAdServerProxy> proxies;
	private XNativeAdResponsePackage responsePackage;
	/**
	 * Counts replies that arrived as errors, held unparsable JSON, or were rejected by the slot
	 * response.
	 */
	private int failedCount = 0;
	
	private IXYDEventListener proxyListener = new IXYDEventListener() {
		
		@Override
		public void run(IXYDEvent event) {
			if("complete".equalsIgnoreCase(event.getType())) {
				try {
					XAPIAdServerProxy.XAPIAdServerProxyEvent failedEvent = (XAPIAdServerProxy.XAPIAdServerProxyEvent) event;
					
					String message = (String) failedEvent.getData().get("message");
					Object cookies = failedEvent.getData().get("cookies");
					
					// A reply that parses but is refused by the slot's tryUpdate still counts as
					// failed.
					if(!responsePackage.getResponse(failedEvent.getAdSlotType())
					  .tryUpdate(new JSONObject(message))) {
						++failedCount;
					}
				} catch (JSONException e) {
					Log.e("BatchNativeAPIAdServerProxy", e.getMessage());
					++failedCount;
				}
					
			} else {
				++failedCount;
			}
			
			++completedCount;
			
			// All slot requests have answered
			if(completedCount == XNativeAdManager.slotTypes.length) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("cookies", cookies);
				Boolean hasFailed = failedCount < completedCount;
				dispatchEvent(new InnerEvent("EVENT_BATCH_REQUEST_DONE", cookies, hasFailed));
			}
		}
	};
	
	public BatchNativeAPIAdServerProxy(XNativeAdResponsePackage responsePackage, XAdManagerContext context, String xadTag,String cookies) {
		super(context,null,xadTag, cookies);
		
		proxies = new ArrayList<XAPIAdServerProxy>();
		this.responsePackage = responsePackage;
	}

	public void requestAll() {
		IOpenAdContants.MraidNetworkType networkType = Utils.getMraidNetworkType(this.context.context);
		if(networkType != IOpenAdContants.MraidNetworkType.MRAID_WIFI) {
			// On any network other than Wi-Fi nothing is requested, and the done event is built
			// with failed set to false.
			dispatchEvent(new InnerEvent("EVENT_BATCH_REQUEST_DONE","", true, false));
		} else {
			dispatchEvent(new InnerEvent("EVENT_BATCH_REQUEST_START", "", true));
			
			for(int i = 0; i < XNativeAdManager.slotTypes.length; ++i) {
				
				IOpenAdContants.AdSlotType slotType = XNativeAdManager.slotTypes[i];
				XNativeHttpRequestParameter param = new XNativeHttpRequestParameter(context, this.context.context,slotType);
				
				param.mOpenUDID = context.name;
				
				// Context values override the parameter's defaults only when set. avs is the
				// exception: it falls back to an empty string rather than keeping its prior value.
				param.rst = (context.carrier != null) ? context.carrier : param.rst;
				param.avs = (context.region != null) ? context.region : "";
				param.site = (context.language != null) ? context.language : param.site;
				param.pid = (context.pageTitle != null) ? context.pageTitle : param.pid;
				
				XAPIAdServerProxy proxy = new XAPIAdServerProxy(this.context,param.getURL(),param.getAdSlotType(),super.requestTag,this.cookies,param);
				// Both outcomes go to one shared listener, which tells success from failure by the
				// event type.
				proxy.addEventListener("complete", proxyListener);
				proxy.addEventListener("error", proxyListener);
				proxy.load();
				
				this.proxies.add(proxy);
			}
		}
	}
	
	public class InnerEvent extends XYDEvent {
		public String payload;
		public Boolean flag;
		/**
		 * Defaults to true, and only the four-argument constructor changes it.
		 */
		public Boolean failed = true;
		
		public InnerEvent(String type, String payload, Boolean flag) {
			super(type);
			this.payload = payload;
			this.flag = flag;
		}
		
		public InnerEvent(String type,String payload, Boolean flag, Boolean failed) {
			this(type,payload,flag);
			this.failed = failed;
		}
	}
}
