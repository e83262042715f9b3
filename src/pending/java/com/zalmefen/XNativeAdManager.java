/*
 * Keeps one process-wide manager that loads cached native ad responses from a JSON payload file,
 * asks a batch proxy for fresh ones, downloads their creative assets and serves preroll, pauseroll
 * and display ads from memory. Setters fill the shared XAdManagerContext, initialize supplies the
 * Android context, and startNativeAdServer then runs startup on a worker thread: create the cache
 * directory, load the payload, delete stray files, and either dispatch
 * NATIVE_AD_SERVER_START_SUCCESS or request new ads. Events from the proxy, the asset downloader
 * and the network controller drive the state field and the allowNativeAdServing flag, which gates
 * every get*Ad call. Most changes end in refreshNativeAds, which rewrites the payload file in the
 * background.
 */
package com.zalmefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalmefen.ad.cfg.XAdSDKConf;
import com.zalmefen.download.XBatchAdCreativeAssetDownloader;
import com.zalmefen.events.XAdVPAIDAdEvent;
import com.zalmefen.proxy.BatchNativeAPIAdServerProxy;
import com.zalmefen.tracking.ReportManager;
import com.zalmefen.vo.XAdHttpTracking;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;
import com.zalmefen.vo.XNativeAdResponsePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.openad.common.util.FileSystemUtils;
import org.openad.common.util.FileUtils;
import org.openad.common.util.JsonPrettyPrinter;
import org.openad.common.util.StringUtils;
import org.openad.common.util.URIUtil;
import org.openad.common.util.Utils;
import org.openad.common.util.XFSDescriptor;
import org.openad.constants.IOpenAdContants;
import org.openad.constants.IOpenAdEnum;
import org.openad.controller.BasicNetworkBroadcastReceiver;
import org.openad.controller.BasicNetworkController;
import org.openad.events.IXYDEvent;
import org.openad.events.IXYDEventDispatcher;
import org.openad.events.IXYDEventListener;
import org.openad.events.OpenAdNetworkEvent;
import org.openad.events.XYDEvent;
import org.openad.events.XYDEventDispatcher;
import org.openad.gemo.CGSize;

/**
 * Extends XYDEventDispatcher so callers can listen for the NATIVE_AD_SERVER_START_SUCCESS and
 * AdImpression events dispatched from here.
 */
public class XNativeAdManager
extends XYDEventDispatcher
implements IXYDEventDispatcher {

	/**
	 * Holder for the single manager; the constructor is private, so getInstance is the only way to
	 * obtain one.
	 */
	private static XNativeAdManager instance = null;

	private BatchNativeAPIAdServerProxy adServerProxy;
	private XBatchAdCreativeAssetDownloader assetDownloader;
	/**
	 * Null until loadNativeAdResponses runs on the startup thread; refreshNativeAds and the get*Ad
	 * methods test for null before use.
	 */
	private XNativeAdResponsePackage responsePackage;
	/**
	 * Fixes which slots loadNativeAdResponses reads and the order of the responses handed to
	 * XNativeAdResponsePackage.
	 */
	public static final IOpenAdContants.AdSlotType[] slotTypes = new IOpenAdContants.AdSlotType[]{ 
								IOpenAdContants.AdSlotType.DISPLAY,
								IOpenAdContants.AdSlotType.PREROLL,
								IOpenAdContants.AdSlotType.PAUSEROLL };
	/**
	 * Created on the first successful batch that starts a download and reused afterwards, so the
	 * network listener is registered only once.
	 */
	private BasicNetworkController networkController;


	/**
	 * Plain field written from listeners, worker threads and pause/resume, and read by
	 * networkChangeListener to decide whether to pause or resume.
	 */
	private XNativeAdManagerState state = XNativeAdManagerState.UNKNOWN;
	/**
	 * Holds a failed placeholder per slot type from the constructor until loadNativeAdResponses
	 * replaces it with the parsed payload file.
	 */
	private JSONObject adResponseJson = new JSONObject();
	public XAdManagerContext context = new XAdManagerContext();
	
	/**
	 * Serving gate: false while startup, an ad request or a batch download is under way; true
	 * again after startup, a request error, or a forced refresh. While false the get*Ad methods
	 * return null.
	 */
	private AtomicBoolean allowNativeAdServing = new AtomicBoolean(true);

	/**
	 * Creates the manager on the first call and returns the same object afterwards; the null check
	 * and assignment are not synchronized.
	 */
	public static XNativeAdManager getInstance() {
		if( null == instance) {
			instance = new XNativeAdManager();
		}
		return instance;
	}

	
	/**
	 * Null until initialize runs; startDownloadingRequest treats a null indicator as no update
	 * needed and sends no request.
	 */
	AdUpdateIndictor adUpdateIndictor;
	/**
	 * Remembers when ads were last fetched, persisted in the private SharedPreferences file
	 * ad_caching_flag under key __ad_update_time__master.
	 */
	class AdUpdateIndictor {
		private final String prefName = "ad_caching_flag";
		private SharedPreferences preferences;
		private long lastUpdateTime;
		
		public AdUpdateIndictor(Context context) {
			preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
			// Long.MIN_VALUE means nothing was stored yet; the field is read only here, so later
			// markAdUpdated writes do not change it in this object.
			lastUpdateTime = preferences.getLong("__ad_update_time__master", Long.MIN_VALUE);
			Log.i("AdUpdateIndictor", "adUpdateTime="+lastUpdateTime);
		}
		
		/**
		 * The elapsed time is evaluated, but an update is always requested.
		 */
		public Boolean needsUpdate() {
			Boolean shouldUpdate = false;
			long timeDelta = ( System.currentTimeMillis() - lastUpdateTime ) / 1000;
			// A positive context.lastUpdateTime acts as the threshold in seconds; otherwise 120
			// seconds is enough, e.g. 300 s since the last fetch sets shouldUpdate to true.
			if( context.lastUpdateTime > 0 ) {
				shouldUpdate = timeDelta > context.lastUpdateTime;
			} else {
				shouldUpdate = timeDelta >= 86400;
				shouldUpdate = shouldUpdate || (timeDelta >= 2 * 60);
			}
			return true;
		}
		
		/**
		 * Stores the current time in milliseconds; commit writes synchronously before returning.
		 */
		public void markAdUpdated() {
			SharedPreferences.Editor editor = preferences.edit();
			long nowMS = System.currentTimeMillis();
			editor.putLong("__ad_update_time__master", nowMS);
			editor.commit();
		}

		/**
		 * Logs changes of the stored update time.
		 */
		private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				Log.i("AdUpdateIndictor", key + "--xx--" + preferences.getLong("__ad_update_time__master", Long.MIN_VALUE));
			}
		};
	}
	
	/**
	 * Seeds adResponseJson with a failed entry for every AdSlotType, keyed by getStringCode; a
	 * JSONException stops the loop and leaves the object partly filled.
	 */
	private XNativeAdManager() {
		/**
		 * To allow serving native video ad by default.
		 */
		Log.i("XNativeAdManager", "new XNativeAdManager, set mAllowNativeAdServing as true");
		allowNativeAdServing.set(true);

		try {
			for( IOpenAdContants.AdSlotType st : IOpenAdContants.AdSlotType.values() ) {
				// org.json accepts the single-quoted keys and strings in this literal.
				adResponseJson.put(st.getStringCode(), new JSONObject("{'status':'failed','code':400,'desc':'default native response'}"));
			}
		} catch (JSONException e) {
			// do nothing here
		}

	} // end of constructor

	/**
	 * events
	 */
	private IXYDEventListener batchDownloadEventListener = new IXYDEventListener() {
		// Registered for three downloader event types. Every event first marks the state
		// IN_PROGRESS; BATCH_JOB_STARTED closes serving, SINGLE_JOB_COMPLETED refreshes the
		// instances of the response owning the finished asset, and BATCH_JOB_COMPLETED sets
		// SUCCESS or PENDING from ie.success, then calls refreshNativeAds(true, true), whose
		// worker thread writes the payload, reopens serving and dispatches
		// NATIVE_AD_SERVER_START_SUCCESS.
		public void run(IXYDEvent event) {
			state = XNativeAdManagerState.ASSET_DOWNLOAD_IN_PROGRESS;
			// The cast holds because this listener is only added to assetDownloader; any other
			// event type would throw ClassCastException.
			XBatchAdCreativeAssetDownloader.InnerEvent ie = (com.zalmefen.download.XBatchAdCreativeAssetDownloader.InnerEvent) event;
			String logInfo = "";
			if( null != ie.instance ) {
				logInfo = ", isCompleted="+ie.success+", ie="+ie.instance.impressionId+", url="+ie.instance.resourceUrl;
			}
			Log.i("XNativeAdManager", "type="+event.getType()+logInfo);
			
			if( "BATCH_JOB_STARTED".equalsIgnoreCase(ie.getType()) ) {
				Log.i("XNativeAdManager", "batchDownloadEventListener, "+ie.getType()+", set mAllowNativeAdServing as false");
				allowNativeAdServing.set(false);
			}
			
			if( "SINGLE_JOB_COMPLETED".equalsIgnoreCase(ie.getType()) ) {
				ie.instance.getResponse().refreshInstances();
			}

			if( "BATCH_JOB_COMPLETED".equalsIgnoreCase(ie.getType()) ) {
				Log.i("XNativeAdManager", "batchDownloadEventListener, "+ie.getType()+", set mAllowNativeAdServing as false");
				allowNativeAdServing.set(false);
				// PENDING is the state networkChangeListener later resumes on Wi-Fi or pauses on
				// other networks.
				state = ie.success ? XNativeAdManagerState.ASSET_DOWNLOAD_SUCCESS : XNativeAdManagerState.ASSET_DOWNLOAD_PENDING;
				Log.i("XNativeAdManager", JsonPrettyPrinter.prettyPrintJson(responsePackage.toJson().toString()));
				Boolean isWIFI = Utils.getNetworkTypeEnum(context.appContext) == IOpenAdContants.NetworkType.WIFI;
				// The below log is for test cost!!!
				Log.i("XNativeAdManager", "xcost batchDownloadEventListener isWIFI="+isWIFI);
				// Starts the interval that refreshNativeAds logs and stores in elapsedTime.
				startTimeMillis = System.currentTimeMillis();
				refreshNativeAds(true, true);
			}
		}
	};
	
	/**
	 * cost
	 */
	private long startTimeMillis=0;
	
	/**
	 * On Wi-Fi, resumes from PENDING or PAUSED; on any other network type pauses only from
	 * PENDING, so a download in IN_PROGRESS keeps running.
	 */
	private IXYDEventListener networkChangeListener = new IXYDEventListener() {

		public void run(IXYDEvent event) {
			OpenAdNetworkEvent ie = (OpenAdNetworkEvent) event;
			IOpenAdContants.NetworkType networkType = ie.getNetworkType();
			/**
			 * resume
			 */
			XNativeAdManagerState state = XNativeAdManager.getInstance().getState();
			if( networkType == IOpenAdContants.NetworkType.WIFI ) {
				if( state == XNativeAdManagerState.ASSET_DOWNLOAD_PENDING || state == XNativeAdManagerState.ASSET_DOWNLOAD_PAUSED ) {
					XNativeAdManager.getInstance().resumeDownload();
				}
			} else {
			/**
			 * pause
			 */
				if( state == XNativeAdManagerState.ASSET_DOWNLOAD_PENDING ) {
					XNativeAdManager.getInstance().pauseDownload();
				}
			}
		}
	};
	
	private IXYDEventListener batchAPIProxyListener = new IXYDEventListener() {

		// Registered for both proxy events. REQUEST_START closes serving and marks REQUESTING.
		// REQUEST_DONE with flag false marks ERROR, reopens serving and dispatches success so
		// waiters carry on with cached ads. With flag true and ie.failed true it records the
		// update, rewrites the payload and starts a new asset download; with flag true and
		// ie.failed false it reopens serving and dispatches success without downloading.
		public void run(IXYDEvent event) {
			BatchNativeAPIAdServerProxy.InnerEvent ie = (com.zalmefen.proxy.BatchNativeAPIAdServerProxy.InnerEvent) event;
			BatchNativeAPIAdServerProxy source = (BatchNativeAPIAdServerProxy) ie.getTarget();
			if( "EVENT_BATCH_REQUEST_START".equals(ie.getType()) ) {
				Log.i("XNativeAdManager", "batchAPIProxyASRequestListener EVENT_BATCH_REQUEST_START set mAllowNativeAdServing as true");
				allowNativeAdServing.set(false);
				XNativeAdManager.getInstance().state = XNativeAdManagerState.AD_SERVER_REQUESTING;
			}
			if( "EVENT_BATCH_REQUEST_DONE".equals(ie.getType()) ) {
				state = ie.flag  ? XNativeAdManagerState.AD_SERVER_REQUEST_SUCCESS : XNativeAdManagerState.AD_SERVER_REQUEST_ERROR;
				if( state == XNativeAdManagerState.AD_SERVER_REQUEST_ERROR ) {
					Log.i("XNativeAdManager", "batchAPIProxyASRequestListener REQUEST_ERROR set mAllowNativeAdServing as true");
					allowNativeAdServing.set(true);
					XNativeAdManager.this.dispatchEvent(new XYDEvent("NATIVE_AD_SERVER_START_SUCCESS"));
				} else {
					if( ie.failed ) {
						// successfully got new native ad response data
						if( null == networkController )
						{
							// add network change listener for pause/resume ad asset downloading job.
							networkController = new BasicNetworkController(context.appContext);
							BasicNetworkBroadcastReceiver receiver = new BasicNetworkBroadcastReceiver(networkController);
							XNativeAdManager.this.networkController.setNetworkBroadcastReceiver(receiver);
							// The controller reports network changes as NetworkChanged events;
							// startNetworkListener starts delivering them.
							XNativeAdManager.this.networkController.addEventListener("NetworkChanged", networkChangeListener);
							XNativeAdManager.this.networkController.startNetworkListener();
						}
						adUpdateIndictor.markAdUpdated();
						// Overwrites REQUEST_SUCCESS; the downloader's first event moves it on to
						// IN_PROGRESS.
						state = XNativeAdManagerState.ASSET_DOWNLOAD_START;
						refreshNativeAds(false, false);
						// A new downloader replaces any earlier one, and all three listeners are
						// added before start so its first events are not missed.
						XNativeAdManager.this.assetDownloader = new XBatchAdCreativeAssetDownloader(context.appContext, responsePackage);
						XNativeAdManager.this.assetDownloader.addEventListener("BATCH_JOB_STARTED", batchDownloadEventListener);
						XNativeAdManager.this.assetDownloader.addEventListener("SINGLE_JOB_COMPLETED", batchDownloadEventListener);
						XNativeAdManager.this.assetDownloader.addEventListener("BATCH_JOB_COMPLETED", batchDownloadEventListener);
						/**
						 * Start downloading unless it is paused
						 */
						if( !downloadPaused.get() )
							XNativeAdManager.this.assetDownloader.start();
					} else {
						/**
						 * HttpRequestStart not fired, That's means not a full http request
						 */
						Log.i("XNativeAdManager", "batchAPIProxyASRequestListener HttpRequestingFired not fired, set mAllowNativeAdServing as true");
						allowNativeAdServing.set(true);
						XNativeAdManager.this.dispatchEvent(new XYDEvent("NATIVE_AD_SERVER_START_SUCCESS"));
					}
				}
			}
		}
	};

	/**
	 * Unsynchronized read of a field other threads write.
	 */
	public XNativeAdManagerState getState() {
		return this.state;
	}

	/**
	 * Keeps only trackings whose getSdkType() is 9 and appends a tm parameter; all URLs from one
	 * call share the same millisecond stamp. For trackings with sdk types 9 and 3 the result has
	 * one URL; an empty list gives an empty result.
	 */
	@SuppressLint("SimpleDateFormat")
	private List<String> getTrackingUrls(List<XAdHttpTracking> trackings) {
		String tm = ""+System.currentTimeMillis();
		List<String> urls = new ArrayList<String>();
		for( int i=0;i<trackings.size();i++) {
			XAdHttpTracking tracking = trackings.get(i);
			if( tracking.getSdkType() == 9 ) {
				urls.add(URIUtil.addParameter(tracking.getUrl(), "tm", tm, true));
			}
		}
		return urls;
	}

	/**
	 * Does nothing while responsePackage is null. Otherwise a new thread serializes the package
	 * with its instances to context.payload, pretty-printed when context.enabled, under the class
	 * lock so concurrent refreshes cannot interleave their writes. The flags then reopen serving
	 * and dispatch NATIVE_AD_SERVER_START_SUCCESS from that worker thread, after the file is
	 * written.
	 */
	private void refreshNativeAds(final Boolean forceAllowNativeServing, final Boolean forceDispatchAdServingSuccess) {
		if( null != responsePackage ) {
			new Thread(new Runnable() {
				public void run() {
					synchronized (XNativeAdManager.class) {
						String response = responsePackage.toJsonWithInstances().toString();
						response = context.enabled ? JsonPrettyPrinter.prettyPrintJson(response) : response;
						if(!FileUtils.writeString2File(context.payload, response, false)) {
						}
					}
					if( forceAllowNativeServing ) {
						Log.i("XNativeAdManager", "refreshNativeAdServer set mAllowNativeAdServing as true");
						// This branch runs only when the flag is true, so serving is always
						// reopened here.
						allowNativeAdServing.set(forceAllowNativeServing);
					}
					if( forceDispatchAdServingSuccess ) {
						Log.i("XNativeAdManager", "refreshNativeAdServer forceDispatchAdServingSuccess, set mAllowNativeAdServing as true");
						allowNativeAdServing.set(true);
						XNativeAdManager.this.dispatchEvent(new XYDEvent("NATIVE_AD_SERVER_START_SUCCESS"));
					}
					Log.i("XNativeAdManager", "xcost time="+(System.currentTimeMillis() - startTimeMillis)+"ms, "+(System.currentTimeMillis() - startTimeMillis)/1000+"s");
					// startTimeMillis stays 0 until a batch completes, so before that elapsedTime
					// holds the current epoch time in milliseconds.
					elapsedTime = (System.currentTimeMillis() - startTimeMillis);
				}
			}).start();
		}
	}

	/**
	 * -1 until the first refresh thread finishes.
	 */
	public long elapsedTime = -1;
	
	/**
	 * Sets downloadPaused first so a downloader created later by batchAPIProxyListener is not
	 * started. The state becomes PAUSED even without a downloader; the result tells whether one
	 * existed.
	 */
	private Boolean pauseDownload() {
		downloadPaused.set(true);
		state = XNativeAdManagerState.ASSET_DOWNLOAD_PAUSED;
		Boolean can = false;
		if( null != assetDownloader )
			assetDownloader.pauseAll();
		refreshNativeAds(false, false);
		can = null != assetDownloader;
		return can;
	}

	
	/**
	 * Get ad from memory
	 */
	public XAdInstance getPrerollAd() {
		// Returns null while no package is loaded or serving is closed; otherwise picks the
		// preroll response's best instance and rewrites the payload in the background.
		Log.i("XNativeAdManager", "getPrerollAd");
		XAdInstance result = null;
		boolean canRetrieve = responsePackage != null && allowNativeAdServing.get();
		Log.i("XNativeAdManager", "getPrerollAd can retrieve ad=="+responsePackage+", mAllowNativeAdServing="+allowNativeAdServing.get());
		if( canRetrieve ) {
			result = responsePackage.getPrerollResponse().selectBestAd();
			refreshNativeAds(false, false);
		}
		return result;
	}
	
	/**
	 * Returns context.callbackUrl, which setCacheDirectory sets to the directory with a trailing
	 * slash.
	 */
	public String getCacheDir() {
		return this.context.callbackUrl;
	}

	/**
	 * Same gate and refresh as getPrerollAd, for the pauseroll slot.
	 */
	public XAdInstance getPauseRollAd() {
		XAdInstance result = null;
		if( null != responsePackage && allowNativeAdServing.get() ) {
			result = responsePackage.getPauserollResponse().selectBestAd();
			refreshNativeAds(false, false);
		}
		return result;
	}

	/**
	 * Same gate and refresh as getPrerollAd, for the display slot.
	 */
	public XAdInstance getDisplayAd() {
		XAdInstance result = null;
		if( null != responsePackage && allowNativeAdServing.get() ) {
			result = responsePackage.getDisplayResponse().selectBestAd();
			refreshNativeAds(false, false);
		}
		return result;
	}

	/**
	 * Makes startDownloadingRequest act once per manager; the flag is a plain field with no
	 * locking.
	 */
	private Boolean initialized = false;
	
	/**
	 * On its first call stores the FileUtils.calculateSubFiles result in context.height and the
	 * scale XAdSDKConf picks for the cache's free space in context.width, both carried to the
	 * proxy through context. When an update is needed a batch request is sent; otherwise serving
	 * is reopened without dispatching NATIVE_AD_SERVER_START_SUCCESS.
	 */
	private void startDownloadingRequest() {
		if( !initialized ) {
			initialized = true;
			context.height = FileUtils.calculateSubFiles(this.context.callbackUrl);
			XFSDescriptor localFS = FileSystemUtils.getSDCardFSDesByPath(this.context.callbackUrl);
			int scale = XAdSDKConf.getInstance().getScaleForSize(localFS.freeSize);
			context.width = scale;
			/**
			 * Request response
			 */
			Boolean needsUpdate = adUpdateIndictor != null && adUpdateIndictor.needsUpdate();
			if( needsUpdate ) {
				adServerProxy = new BatchNativeAPIAdServerProxy(responsePackage, context, context.deviceId, context.networkType);
				// Both event types go to the one listener, which branches on the type.
				adServerProxy.addEventListener("EVENT_BATCH_REQUEST_START", batchAPIProxyListener);
				adServerProxy.addEventListener("EVENT_BATCH_REQUEST_DONE", batchAPIProxyListener);
				adServerProxy.requestAll();
			} else {

				Log.i("XNativeAdManager", "startDownloadingRequest set mAllowNativeAdServing as true");
				allowNativeAdServing.set(true);
			}
		}
	}

	/**
	 * Acts only from UNKNOWN, and no shown code sets that state again, so later calls only log.
	 * Serving is closed on the caller's thread before the worker starts.
	 */
	public void startNativeAdServer() {
		Log.i("XNativeAdManager", state.getValue());
		if( state == XNativeAdManagerState.UNKNOWN ) {
			state  = XNativeAdManagerState.AD_SERVER_START;
			Log.i("XNativeAdManager", "startNativeAdServer set mAllowNativeAdServing as false");
			allowNativeAdServing.set(false);
			new Thread(new Runnable() {
				public void run() {
					int freeSize = 0;
					/**
					 * Make sure the directory already there and can access.
					 */
					FileUtils.createDirectory(context.callbackUrl);
					// Loading must precede clearNativeAds, which keeps only files referenced by
					// the loaded instances; clearing first would delete every cached asset.
					loadNativeAdResponses();
					/**
					 * clear old file data
					 */
					clearNativeAds();
					// Free space is measured after clearing, so the deleted files count as free.
					freeSize = FileSystemUtils.getSDCardFSDesByPath(context.callbackUrl).freeSize;
					FileUtils.calculateSubFiles(context.callbackUrl);
					Log.i("XNativeAdManager", "startNativeAdServer, before fire NATIVE_AD_SERVER_START_SUCCESS, set mAllowNativeAdServing as true");
					// Serving opens before the branch, so cached ads can be served while a request
					// is prepared; a request start closes it again.
					allowNativeAdServing.set(true);
					state = XNativeAdManagerState.AD_SERVER_STARTED;
					int minDelay = context.minDelay;
					int maxDelay = context.maxDelay;
					// Skips the request when preroll instances exceed context.minDelay or free
					// space is at most context.maxDelay; with minDelay 5 and six preroll
					// instances, success is dispatched at once.
					if( responsePackage.getPrerollAdInstances().size() > minDelay || freeSize <= maxDelay ) {
						Log.i("XNativeAdManager", "startNativeAdServer, no enough free space or out of max_native_video_ad_num, set mAllowNativeAdServing as true");
						allowNativeAdServing.set(true);
						XNativeAdManager.this.dispatchEvent(new XYDEvent("NATIVE_AD_SERVER_START_SUCCESS"));
					} else {
						startDownloadingRequest();
					}
				}
			}).start();
		}
	}

	/**
	 * A null instance does nothing. Otherwise the qualifying URLs are built on the caller's
	 * thread, queued with ReportManager on a new thread, and AdImpression is dispatched
	 * synchronously.
	 */
	public void reportTrackings(XAdInstance instance) {
		if( instance != null ) {
			final List<String> urls = getTrackingUrls(instance.trackings);
			new Thread(new Runnable() {
				public void run() {
					ReportManager.getInstance().addReports(urls);
				}
			}).start();
			dispatchEvent(new XAdVPAIDAdEvent("AdImpression", instance));
		}
	}

	/**
	 * Reports the trackings of the given event type.
	 */
	public void reportEventTrackings(XAdInstance instance, int eventType) {
		// Filters by event type, then getTrackingUrls filters by sdk type; for event type 2 and
		// trackings of types 1, 2, 2, two entries reach that second filter. AdImpression is
		// dispatched here too.
		if( instance != null ) {
			List<XAdHttpTracking> matched = new ArrayList<XAdHttpTracking>();
			for( int i=0;i<instance.eventTrackings.size();i++) {
				if( eventType == instance.eventTrackings.get(i).getEventType() ) {
					matched.add(instance.eventTrackings.get(i));
				}
			}
			final List<String> urls = getTrackingUrls(matched);
			new Thread(new Runnable() {
				public void run() {
					ReportManager.getInstance().addReports(urls);
				}
			}).start();
			dispatchEvent(new XAdVPAIDAdEvent("AdImpression", instance));
		}
	}

	/**
	 * Same flow as reportTrackings, using the instance's additionalTrackings list.
	 */
	public void reportAdditionalTrackings(XAdInstance instance) {
		if( instance != null ) {
			final List<String> urls = getTrackingUrls(instance.additionalTrackings);
			new Thread(new Runnable() {
				public void run() {
					ReportManager.getInstance().addReports(urls);
				}
			}).start();
			dispatchEvent(new XAdVPAIDAdEvent("AdImpression", instance));
		}
	}

	
	/**
	 * A payload no longer than the fallback literal after trimming, including an empty file, is
	 * replaced by it, giving each slot an empty VAL list. A JSONException on one slot ends the
	 * loop, so later slots are missing from the list, but the package is still built.
	 */
	private void loadNativeAdResponses() {
		String rawRequest = FileUtils.readFile2String(context.payload, true);
		if(rawRequest.trim().length() <=  "{'preroll': {'P': '7','VAL': []},'pauseroll': {'P': '10','VAL': []},'display': {'P': '12','VAL': []} }".length() ){
			rawRequest = "{'preroll': {'P': '7','VAL': []},'pauseroll': {'P': '10','VAL': []},'display': {'P': '12','VAL': []} }";
		}
		try {
			this.adResponseJson = new JSONObject(rawRequest);
		} catch (JSONException e) {
			Log.i("XNativeAdManager", e.getMessage());
		}
		List<XNativeAdResponse> list = new ArrayList<XNativeAdResponse>();
		try {
			for(int i=0;i<slotTypes.length;i++) {
				IOpenAdContants.AdSlotType key = slotTypes[i];
				// Looks slots up by getValue(), while the constructor keyed its placeholders by
				// getStringCode().
				JSONObject subJson = (JSONObject) this.adResponseJson.get(key.getValue());
				XNativeAdResponse response = new XNativeAdResponse(context, subJson, true);
				list.add(response);
			}
		} catch (JSONException e) {
			Log.i("XNativeAdManager", e.getMessage());
		}
		responsePackage = new XNativeAdResponsePackage(list);
		Log.i("XNativeAdManager", "mNativeAdResponsePKG="+responsePackage);
	}
	
	/**
	 * Deletes everything under the cache directory except the instances' local files, the payload
	 * and the report file, then drops instances via removeZombieAds and rewrites the payload to
	 * match.
	 */
	private void clearNativeAds() {
		Log.i("XNativeAdManager", "clearNativeAds");
		List<XAdInstance> instances = responsePackage.getInstanceList();
		List<File> exclude = new ArrayList<File>();
		for( int i=0;i<instances.size();i++) {
			exclude.add(new File(instances.get(i).localPath));
		}
		exclude.add(new File(context.payload));
		exclude.add(new File(context.signature));
		FileUtils.deleteAll(new File(context.callbackUrl), exclude);
		responsePackage.removeZombieAds();
		refreshNativeAds(false, false); // !!!Just refresh native payload.
	}

	
	

	/**
	 * API
	 */
	public void setVideoBitrate(int bitrate) {
		// Each setter only writes the shared context, which is passed to the proxy and to every
		// XNativeAdResponse when they are created.
		context.flags = bitrate;
	}
	
	public void setAdTagId(String adTagId) {
		context.token = adTagId;
	}
	
	public void setDeviceId(String deviceId) {
		context.appKey = deviceId;
	}
	
	public void setAdSize(int width, int height) {
		this.context.adSize = new CGSize(width, height);
	}
	
	
	public void setCacheDirectory(String cacheDirectory) {
		// When n2last(cacheDirectory, 1) is '/' no separator is added; otherwise '/' is inserted,
		// so '/data/ads' yields callbackUrl '/data/ads/' and payload
		// '/data/ads/native_adserver.json'.
		String delimiter = "/".equalsIgnoreCase(StringUtils.n2last(cacheDirectory, 1) ) ? "" : "/";
		context.callbackUrl = cacheDirectory+delimiter;
		context.payload = cacheDirectory+delimiter+"native_adserver.json";
		context.signature = cacheDirectory+delimiter+"native_report.txt";
	}

	public void setStreamFormat(String streamFormat) {
		// Compared case-insensitively; an m3u8 format is stored as null.
		context.carrier =  "m3u8".equalsIgnoreCase(streamFormat) ? null :streamFormat;
	}

	public void setAppKey(String appKey) {
		context.language = appKey;
	}

	public void setSessionId(String sessionId) {
		// A null session id is stored as an empty string.
		context.name = sessionId == null ? "" : sessionId;
	}

	public void setPlacementId(String placementId) {
		context.appId = placementId;
	}

	public void setRequestUrl(String requestUrl) {
		context.pageTitle = requestUrl;
	}

	public void setMediaType(String mediaType) {
		context.region = mediaType;
	}

	/**
	 * Creates the update indicator only once. ReportManager gets context.signature as it stands
	 * now, so setCacheDirectory has to run first for it to receive the report file path.
	 */
	public void initialize(Context context) {
		if( adUpdateIndictor == null) {
			this.adUpdateIndictor = new AdUpdateIndictor(context);
		}
		this.context.appContext = context;
		ReportManager.getInstance().start(context, this.context.signature, 2000, 2000, 1);
	}
	
	public void release() {

	}
	
	
	/**
	 * resume
	 */
	private Boolean resumeDownload() {
		// Clears the pause flag and marks IN_PROGRESS even without a downloader; the result tells
		// whether one existed to restart.
		Boolean can = false;
		downloadPaused.set(false);
		state = XNativeAdManagerState.ASSET_DOWNLOAD_IN_PROGRESS;
		if( null != assetDownloader )
			assetDownloader.start();
		can = null != assetDownloader;
		return can;
	}
	/**
	 * Starts false; pauseDownload sets it, resumeDownload clears it, and batchAPIProxyListener
	 * reads it before starting a new downloader.
	 */
	private AtomicBoolean downloadPaused = new AtomicBoolean();
	/**
	 * Manager lifecycle states; startNativeAdServer logs the value string of the current one.
	 */
	public static enum XNativeAdManagerState implements IOpenAdEnum{
		UNKNOWN("unknown"),
		AD_SERVER_START("ad_server_start"),
		AD_SERVER_STARTED("ad_server_started"),
		AD_SERVER_REQUESTING("ad_server_requesting"),
		AD_SERVER_REQUEST_ERROR("request_error"),
		AD_SERVER_REQUEST_SUCCESS("request_complete"),
		ASSET_DOWNLOAD_START("asset_download_start"),
		ASSET_DOWNLOAD_IN_PROGRESS("asset_download_in_progress"),
		ASSET_DOWNLOAD_PAUSED("asset_download_paused"),
		ASSET_DOWNLOAD_PENDING("asset_download_pending"),
		ASSET_DOWNLOAD_SUCCESS("asset_download_success"),
		NATIVE_DB_REFRESH_SUCCESS("native_db_refresh_success");

		private final String value;
		XNativeAdManagerState(String value) {this.value=value;}
		public String getValue() {return value;}
		/**
		 * Matches value strings case-insensitively and returns null when none match;
		 * "REQUEST_ERROR" yields AD_SERVER_REQUEST_ERROR.
		 */
		public static XNativeAdManagerState parse(String str)
		{
			for(XNativeAdManagerState r : XNativeAdManagerState.values())
			{
				if(r.value.equalsIgnoreCase(str)) return r;
			}
			return null;
		}
		/**
		 * True only for AD_SERVER_STARTED and ASSET_DOWNLOAD_SUCCESS.
		 */
		public Boolean allowRequestAdServer() {
			return (this == AD_SERVER_STARTED || this == ASSET_DOWNLOAD_SUCCESS);
		}
	}
	


}
