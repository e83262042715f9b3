/*
 * Exposes MRAID display functions to ad JavaScript through its @JavascriptInterface methods:
 * close, hide, show, expand and resize, size and orientation queries, the in-page browser, maps,
 * and audio and video playback. Sizes coming from the page are in density-independent units.
 * resolveDimensions and resize multiply them by the density captured in the constructor before
 * passing them to MraidView or the application context's mraidRenderer, and getMaxSize and
 * getScreenDimensions divide pixels back into units. Configuration-change broadcasts reach this
 * controller through a receiver added by registerConfigReceiver and removed by stopListening, and
 * fireOrientationChange pushes the new screen size and orientation into the page.
 */
package com.zalmefen.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.zalmefen.AdApplicationContext;
import com.zalmefen.controller.util.MraidConfigurationBroadcastReceiver;
import com.zalmefen.renderers.mraid.CloseableMraidAdRenderer;
import com.zalmefen.view.MraidView;

import org.json.JSONException;
import org.json.JSONObject;
import org.openad.common.util.OSCompatibility;
import org.openad.common.util.OSUtils;
import org.openad.common.util.ViewUtils;
import org.openad.constants.IOpenAdContants;
import org.openad.events.XYDEvent;

/**
 * Controller for MRAID functions related to the display and manipulation
 * of the view on the screen
 */
public class MraidDisplayController extends MraidController {
	/**
	 * Set only by setMaxSize and read only by getMaxSize; resize ignores this flag and treats any
	 * maxWidth or maxHeight above zero as a pixel limit, so the -1 defaults mean no limit.
	 */
	private boolean hasMaxSize = false;
	private int maxWidth = -1;
	private int maxHeight = -1;
	private float density;
	private WindowManager windowManager;
	private MraidConfigurationBroadcastReceiver configReceiver;
	/**
	 * Captured once at construction; it is SCREEN_ORIENTATION_UNSPECIFIED when the view's context
	 * is not an Activity.
	 */
	private final int originalOrientation; // requested orientation of the hosting activity

	/**
	 * The density is read once here, so later unit conversions use the density at construction
	 * time; for example, density 2.0 turns 100 units into 200 pixels.
	 */
	public MraidDisplayController(MraidView view, Context context) {
		super(view, context);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		Context c = view.getContext();
		if (c instanceof Activity)
			originalOrientation = ((Activity) c).getRequestedOrientation();
		else
			originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}
	
	/**
	 * Converts a page rectangle to pixels in place and fills gaps from the view. A negative width,
	 * height or x becomes the view's own size or window x; for example, width -1 at density 2
	 * becomes -2 and then view.getWidth(). y is always replaced by the view's window y, so any
	 * incoming y is discarded. The context must be an Activity or the cast throws.
	 */
	private Dimensions resolveDimensions(Dimensions size){
		size.width *= density;
		size.height *= density;
		size.x *= density;
		size.y *= density;
		
		if (size.height < 0) size.height = view.getHeight();
		if (size.width < 0) size.width = view.getWidth();
		
		int[] location = new int[2];
		view.getLocationInWindow(location);
		if (size.x < 0)  size.x = location[0];
		// The content view's top is the space above the content area, such as the status bar, so
		// subtracting it makes y relative to the content area.
		int statusBarHeight = ((Activity)context).findViewById(android.R.id.content).getTop();
		size.y = location[1] - statusBarHeight;
		
		return size;
	}
	
	/** 
	 * Screen size in density-independent pixels.
	 */
	public Dimensions getScreenDimensions() {
		Dimensions dimensions = new Dimensions();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		// Pixels divided by the float density, truncated by the int cast; for example, 1080 /
		// 2.625 = 411.43 gives 411.
		dimensions.width = (int)((double)(displaymetrics.widthPixels / displaymetrics.density));
		dimensions.height = (int)((double)(displaymetrics.heightPixels / displaymetrics.density));
		return dimensions;
	}

	/**
	 * Clearing the field makes the next registerConfigReceiver build a fresh receiver.
	 */
	public void stopListening() {
		unregisterConfigReceiver();
		this.configReceiver = null;
	}
	
	public void fireOrientationChange(int orientation) {
		// Sends two separate change events to the page, screen size first and then orientation.
		String js = "window.mraidview.fireChangeEvent({ screenSize: " + getScreenSize() + "});";
		view.injectJavascript(js);
		js = "window.mraidview.fireChangeEvent({ orientation: " + orientation + "});";
		view.injectJavascript(js);
	}
	
	public void setMaxSize(int width, int height) {
		hasMaxSize = true;
		maxWidth = width;
		maxHeight = height;
	}
	
	/**
	 * Any exception is ignored, so calling this twice, or before registering, is harmless.
	 */
	public void unregisterConfigReceiver() {
		try {
			context.unregisterReceiver(configReceiver);
		} catch(Exception e) {
			// This can throw if the receiver is already unregistered
		}
	}
	
	public void registerConfigReceiver() {
		try {
			if (configReceiver == null) {
				configReceiver = new MraidConfigurationBroadcastReceiver(this);
			}
			context.registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
		} catch(Exception e) {
			Log.e("MraidDisplayController", e.getMessage());
		}
	}

	/******************************
	 * javascript interface methods
	 ******************************/
	
	/**
	 * Close the view.
	 */
	@JavascriptInterface
	public void close() {
		Log.i("MraidDisplayController", "close");
		((AdApplicationContext) view.getAdApplicationContext()).mraidRenderer.close();
	}
	
	/**
	 * Expand view out into an overlay modal or internal browser window
	 */
	@JavascriptInterface
	public void expand(String dimensions, String url, String propertiesObject) {
		// Both JSON strings are parsed through the inherited fromJson. Any parse or reflection
		// failure listed below is only printed, so the page gets no error and nothing expands.
		try {
			Dimensions size = (Dimensions) fromJson(new JSONObject(dimensions), Dimensions.class);
			ExpandProperties props = (ExpandProperties) fromJson(new JSONObject(propertiesObject), ExpandProperties.class);
			size = resolveDimensions(size);
			this.view.expand(size, url, props);
		} catch(NumberFormatException e){
			e.printStackTrace();
		} catch(NullPointerException e){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get the max size of the ad.
	 */
	@JavascriptInterface
	public String getMaxSize() {
		// The view's context is cast to Activity here, so a non-Activity context throws.
		DisplayMetrics displaymetrics = OSUtils.getDefaultDisplayMetrics((Activity)view.getContext());
		// Pixels are divided by density without rounding, so maxWidth 600 at density 2 reports
		// "width: 300.0". The result is an object literal with unquoted keys rather than strict
		// JSON.
		if (hasMaxSize)
			return "{ width: " + (maxWidth / displaymetrics.density) + ", height: "+(maxHeight / displaymetrics.density) + "}";
		// If maxSize isn't set, return screen size instead.
		else
			return getScreenSize();
	}

	/**
	 * get the current orientation of the device.
	 */
	@JavascriptInterface
	public int getOrientation() {
		// Maps Surface rotation constants to degrees; any other value gives -1.
		int orientation = 0;

        int rotation = OSCompatibility.getRotation(windowManager.getDefaultDisplay());

		switch (rotation) {
		   case Surface.ROTATION_0:
		      orientation = 0;
		      break;
		   case Surface.ROTATION_90:
			   orientation = 90;
		      break;                                                                            
		   case Surface.ROTATION_180:                                                   
			   orientation = 180;
		      break;
		   case Surface.ROTATION_270:
			   orientation = 270;
		      break;
		   default:
			   orientation = -1;
		      break;
		}
		Log.i("MraidDisplayController", "getOrientation: "+orientation);
		// report the rotation counter-clockwise
		if (orientation>0){
		    orientation = 360-orientation;
		}

		return orientation;
	}

	/**
	 * get the device's screen size
	 */
	@JavascriptInterface
	public String getScreenSize() {
		// Whole density-independent units from getScreenDimensions, formatted like getMaxSize.
		Dimensions dimensions = getScreenDimensions();
		return "{ width: " + dimensions.width + ", height: "+dimensions.height +"}";
	}

	/**
	 * get the size of the current ad.
	 */
	@JavascriptInterface
	public String getSize() {
		return view.getSize();
	}

	/**
	 * Hide the view
	 */
	@JavascriptInterface
	public void hide() {
		Log.i("MraidDisplayController", "hide");
		((AdApplicationContext) view.getAdApplicationContext()).mraidRenderer.hide(IOpenAdContants.MessageSender.AD);
	}

	/**
	 * open an in-page browser with the given url.
	 */
	@JavascriptInterface
	public void open(String url, boolean controls, boolean back, boolean forward) {
		// Restore the query separators that arrive as "::"
		String realUrl = url.replaceFirst("::", "?").replace("::", "&");
		
		if (!URLUtil.isValidUrl(realUrl)) view.sendError("Invalid url", "open");
		else {
			// The embedded-browser flag is set before the browser is opened.
			view.setEmebeddedBrowserOpen(true);
			view.openBrowser(realUrl, controls, back, forward);
		}
	}

	/**
	 * open the map URL in a new browser
	 */
	@JavascriptInterface
	public void openMap(String url, boolean fullscreen){
		// Unlike open, this passes the url on without validating it or replacing "::".
		view.openMapUrl(url, fullscreen);
	}
	
	/**
	 * pause the video
	 */
	@JavascriptInterface
	public void pauseVideoAd() {
		// Records the paused state before dispatching the event, so listeners see the new state.
		view.getAdApplicationContext().setVideoState(IOpenAdContants.VideoState.PAUSED);
		view.getAdApplicationContext().dispatchEvent(new XYDEvent("video_pause"));
	}
	
	@JavascriptInterface
	public void playAudio(String url, boolean autoPlay, boolean controls, boolean loop, boolean position, String startStyle, String stopStyle) {
		// Same validation and error reporting as open, but with no "::" replacement.
		if ( !URLUtil.isValidUrl(url) ) view.sendError("Invalid url", "playAudio");
		else {
			view.playAudio(url, autoPlay, controls, loop, position, startStyle, stopStyle);
		}
	}
	
	/**
	 * videoRect holds x, y, width and height; x of -1 means no position is given
	 */
	@JavascriptInterface
	public void playVideo(String url, boolean audioMuted, boolean autoPlay, boolean controls, boolean loop, int[] videoRect, String startStyle, String stopStyle) {
		// dims stays null when no position is given. Otherwise videoRect must hold at least four
		// entries, and resolveDimensions converts them to pixels and replaces y with the view's
		// own position.
		Dimensions dims = null;
		if(videoRect[0] != -1){
			dims = new Dimensions();
			dims.x = videoRect[0];
			dims.y = videoRect[1];
			dims.width = videoRect[2];
			dims.height = videoRect[3];
			dims = resolveDimensions(dims);
		}	
		if ( !URLUtil.isValidUrl(url) ) view.sendError("Invalid url", "playVideo");
		else {
			view.playVideo(url, audioMuted, autoPlay, controls, loop, dims, startStyle, stopStyle);
		}
	}
	
	/**
	 * Resize the view to the given widthxheight
	 */
	@JavascriptInterface
	public void resize(int width, int height) {
		// Limits are compared in pixels; for example, at density 2 with maxWidth 600, width 320
		// becomes 640, so an error is sent and no resize happens. A limit of zero or below is
		// skipped.
		if ((maxHeight > 0 && (int)(height * density) > maxHeight) || (maxWidth > 0 && (int)(width * density) > maxWidth)) {
			view.sendError("Maximum size exceeded", "resize");
			return;
		}
		
		((AdApplicationContext) view.getAdApplicationContext()).mraidRenderer.getView();
		((AdApplicationContext) view.getAdApplicationContext()).mraidRenderer.resize((int)(width * density), (int)(height * density)); 
	}

	/**
	 * Resize the view to the given width x height.
	 */
	@JavascriptInterface
	public void resize(int width, int height, int offsetX, int offsetY, String customClosePosition, boolean allowOffscreen) {
		// Offsets, close position and allowOffscreen are ignored
		resize(width, height);
	}
	
	/**
	 * resume the video
	 */
	@JavascriptInterface
	public void resumeVideoAd() {
		// Sets the playing state first, then notifies listeners with "video_resume".
		view.getAdApplicationContext().setVideoState(IOpenAdContants.VideoState.PLAYING);
		view.getAdApplicationContext().dispatchEvent(new XYDEvent("video_resume"));
	}

	/**
	 * Show the view
	 */
	@JavascriptInterface
	public void show() {
		Log.i("MraidDisplayController", "show");
		((AdApplicationContext) view.getAdApplicationContext()).mraidRenderer.show(IOpenAdContants.MessageSender.AD);
	}
	
	/**
	 * Set custom close visibility
	 */
	@JavascriptInterface
	public void useCustomClose(boolean useCustomClose) {
		// The flag is stored on the shared renderer, whose view then has its layer type switched.
		CloseableMraidAdRenderer mraidAdRenderer = ((AdApplicationContext) view.getAdApplicationContext()).mraidRenderer;
		mraidAdRenderer.setUseCustomClose(Boolean.valueOf(useCustomClose));
		View rendererView = mraidAdRenderer.getView();
		// A custom close uses no layer; the default close puts the renderer view on a software
		// layer.
		int type = useCustomClose == true ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE;
		ViewUtils.setLayerType(rendererView,type,null);
	}
}
