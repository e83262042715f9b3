/*
 * Connects a host app to an MRAID ad renderer. The caller supplies a container, an activity, an ad
 * config, an SDK resource and listeners for ad_prepared, ad_stop and ad_error, then calls
 * initialize, which checks each of these and starts a CloseableMraidAdRenderer. The renderer
 * reports back through eventHandler, whose callbacks become XYDEvents sent to the listeners
 * registered on this dispatcher. Volume, duration, pause, resume and release are passed to the
 * renderer only once it exists, and do nothing before initialize.
 */
package com.zalmefen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.widget.RelativeLayout;

import com.zalmefen.ad.interfaces.IAdApplicationContext;
import com.zalmefen.ad.interfaces.IAdDataVO;
import com.zalmefen.ad.interfaces.IAdManager;
import com.zalmefen.renderers.mraid.CloseableMraidAdRenderer;
import com.zalmefen.view.MraidView;
import com.zalmefen.vo.AdDataVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.openad.constants.IOpenAdContants.AdUnitType;
import org.openad.constants.IOpenAdContants.MessageSender;
import org.openad.constants.IOpenAdContants.VideoState;
import org.openad.constants.IOpenAdContants.ViewMode;
import org.openad.events.IXYDEventDispatcher;
import org.openad.events.XYDEvent;
import org.openad.events.XYDEventDispatcher;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AdApplicationContext extends XYDEventDispatcher implements IAdApplicationContext, IXYDEventDispatcher {

	@SuppressWarnings("unused")
	private Boolean adFlag = false;
	@SuppressWarnings("unused")
	private IAdManager adManager;
	private RelativeLayout adContainer;
	private XAdSDKResource sdkResource;
	protected IAdDataVO adData;

	public static ArrayList<String> supportedAdTypes;
	
	/**
	 * Starts as the http.agent system property, or "" if that is unset; setActivity appends the
	 * package name and version code.
	 */
	private String userAgent = System.getProperty("http.agent", "");
	
	public AdApplicationContext (IAdManager manager){
		adManager = manager;
	}
	
	private Activity activity;
	
	private Map<String, Object> extras = new HashMap<String, Object>();
	
	private int refreshInterval = 5;

	public CloseableMraidAdRenderer mraidRenderer = null;

	private VideoState videoState = VideoState.IDLE;
	
	public static Boolean isAdUnitSupported(AdUnitType unitName) {
		Boolean targetAdUnit = (Build.VERSION.RELEASE.equalsIgnoreCase("4.4") ||
				Build.VERSION.RELEASE.equalsIgnoreCase("4.4.0") || 
				Build.VERSION.RELEASE.equalsIgnoreCase("4.4.2")	||
				Build.VERSION.RELEASE.equalsIgnoreCase("4.4.3")	||
				Build.VERSION.RELEASE.equalsIgnoreCase("4.4.4"))
				;
		// every ad unit is reported as supported, whatever the OS version
		return true;
	}
	/**
	 * Returns the value stored by setProgress (5 by default), not videoState.
	 */
	@Override
	public int getState() {
		return refreshInterval;
	}
	
	@Override
	public Location getLocation() {
		// Uses the manager given to the constructor; AdManager returns whatever setLocation last
		// stored, possibly null.
		return this.adManager.getLocation();
	}
	
	@Override
	public XAdSDKResource getResource() {
		return sdkResource;
	}
	
	public MraidView getMraidView() {
		// mraidRenderer is assigned only by initialize.
		return mraidRenderer.getMraidView();
	}
	
	public VideoState getVideoState() {
		return videoState;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initialize() throws Exception {
		// Checks run in order and the first missing prerequisite throws, so each failure names
		// only one setter.
		if (adContainer == null) {
			throw new Exception("please set html5 ad container via setWMHTML5AdViewContainer");
		}
		if (activity == null) {
			throw new Exception("please set the current Activity via setActivity");
		}
		
		if (this.adData == null) {
			throw new Exception("please set the current ad-data via setAdData");
		}
		// The listeners are registered through the inherited dispatcher methods and must already
		// be in place when initialize runs.
		if(hasEventListener("ad_prepared")==false){
			throw new Exception("please add listener for AD_PREPARED");
		}
		if(hasEventListener("ad_stop")==false){
			throw new Exception("please add listener for AD_STOPED");
		}
		if(hasEventListener("ad_error")==false){
			throw new Exception("please add listener for AD_ERROR");
		}
		if(this.sdkResource == null){
			throw new Exception("please invoke setXAdSDKResource correctly");
		}
		
  	  // eventHandler is passed in so that renderer callbacks come back to this object as
  	  // dispatched events.
  	  mraidRenderer = new CloseableMraidAdRenderer(this.activity, adContainer, this.adData, this,eventHandler);
  	  mraidRenderer.start();
  	}

	@Override
	public void setVolume(double volume) {
		if(mraidRenderer != null){
			mraidRenderer.setVolume(volume);
		}
	}

	@Override
	public void setProgress(int progress) {
		// setProgress writes the same field that getState reads.
		refreshInterval = progress;
	}

	@Override
	public void setActivity(Activity activity) {
		// A null activity is ignored and any previous one is kept.
		if (activity != null) {
			this.activity = activity;
			String appVersions = "unknown";    
	  		try {    
	  			PackageManager manager = activity.getPackageManager();    
	  			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);    
	  			appVersions = String.valueOf(info.versionCode);
	  		} catch (PackageManager.NameNotFoundException e) {    
	  		}   
			// For package com.example with versionCode 12 this appends ";com.example/12"; every
			// call appends again, so calling it twice adds the suffix twice.
			userAgent = userAgent + ";" + activity.getPackageName() + "/" + appVersions;
		}
	}

	@Override
	public void setContainer(RelativeLayout layout) {
		this.adContainer = layout;
		// The layout must be non-null, because its background is set here straight away.
		this.adContainer.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void setResource(XAdSDKResource resource) {
		this.sdkResource = resource;
	}

	@Override
	public void setConfig(JSONObject config) {
		// The renderer receives adData when it is built, so a new config affects only a renderer
		// created by a later initialize.
		this.adData = new AdDataVO(config);
	}	
	
	@Override
	public void setVideoState(VideoState newState) {
		videoState = newState;
	}
	
  /**
   * Field initializers run before the constructor body, so this handler is already set when
   * initialize passes it to the renderer.
   */
  CloseableMraidAdRenderer.EventHandler eventHandler = new CloseableMraidAdRenderer.EventHandler() {

		@Override
		public void onStop() {
			XYDEvent evt = new XYDEvent("ad_stop");
			dispatchEvent(evt);
		}
		

		@Override
		public void onPrepared() {
			XYDEvent evt = new XYDEvent("ad_prepared");
			dispatchEvent(evt);
		}
		

		@Override
		public void onError() {
			XYDEvent evt = new XYDEvent("ad_error");
			dispatchEvent(evt);
		}
		

		@Override
		public void onVideoStateChange() {
			XYDEvent evt;
			// The event comes from the videoState field, so setVideoState must be called before
			// the renderer fires this; any state other than PAUSED reports video_resume.
			if(getVideoState() == VideoState.PAUSED){
				evt = new XYDEvent("video_pause");
			}else{
				evt = new XYDEvent("video_resume");
			}
			
			dispatchEvent(evt);
		}
		

		// Returning to the app sends no event.
		@Override
		public void onAppReturn() {
		}

		@Override
		public void onViewModeChange(ViewMode oldViewMode, ViewMode newViewMode) {
			XYDEvent evt = new XYDEvent("ad_view_mode_change");
			// Both modes are sent as their getValue() results under fixed keys.
			evt.data.put("oldViewMode", oldViewMode.getValue());
			evt.data.put("newViewMode", newViewMode.getValue());
			dispatchEvent(evt);
		}
	};
	@Override
	public void release() {
		if (mraidRenderer != null){
			// The view is released with APP as the sender, while mraidRenderer stays assigned.
			mraidRenderer.getMraidView().release(MessageSender.APP);
		}
	}
	@Override
	public void setDuration(double duration) {
		if(mraidRenderer != null){
			mraidRenderer.setDuration(duration);
		}
	}
	@Override
	public void pause() {
		if(mraidRenderer != null){
			mraidRenderer.pause(MessageSender.APP);
		}
	}
	@Override
	public void resume() {
		if(mraidRenderer != null){
			mraidRenderer.resume(MessageSender.APP);
		}
	}
	@Override
	public void dispose() {
		// The dispatcher is disposed first, then the view, which relies on the renderer built by
		// initialize.
		super.dispose();
		this.getMraidView().dispose();
	}
}
