/*
 * Downloads the creatives of every ad instance in a native ad response package, and reports
 * per-item and whole-batch results as events. The constructor builds one single-asset downloader
 * per instance. start resets the counters and fires BATCH_JOB_STARTED, then either downloads each
 * instance or counts it as finished at once when it is cached and needs no update. Every finish
 * goes through onItemFinished, which fires SINGLE_JOB_COMPLETED. Once every item is counted, it
 * also fires BATCH_JOB_COMPLETED, with success only if all instances ended up cached.
 */
package com.zalmefen.download;

import android.content.Context;
import android.util.Log;

import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponsePackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.openad.events.IXYDEvent;
import org.openad.events.IXYDEventDispatcher;
import org.openad.events.IXYDEventListener;
import org.openad.events.XYDEvent;
import org.openad.events.XYDEventDispatcher;

public class XBatchAdCreativeAssetDownloader extends XYDEventDispatcher
		implements IXYDEventDispatcher {

	private XNativeAdResponsePackage responsePackage;
	private List<XAdCreativeAssetDownloader> downloaders = new ArrayList<XAdCreativeAssetDownloader>();
	private AtomicInteger completedCount = new AtomicInteger(0);
	private AtomicInteger failedCount = new AtomicInteger(0);

	/**
	 * One listener serves all the item downloaders; it relies on the event carrying the instance
	 * to route each result.
	 */
	IXYDEventListener downloadListener = new IXYDEventListener() {

		@Override
		public void run(IXYDEvent event) {
			XAdCreativeAssetDownloader.InternalEvent innerEvent = (XAdCreativeAssetDownloader.InternalEvent) event;
			XBatchAdCreativeAssetDownloader.this.onItemFinished(
					event.getType(), innerEvent.instance);
		}
	};

	public XBatchAdCreativeAssetDownloader(Context context,
			XNativeAdResponsePackage responsePackage) {
		super();

		this.responsePackage = responsePackage;

		List<XAdInstance> adInstances = this.responsePackage.getAdInstances();
		for (int i = 0; i < adInstances.size(); i++) {
			XAdInstance adInstance = adInstances.get(i);
			XAdCreativeAssetDownloader assetDownloader = new XAdCreativeAssetDownloader(
					adInstance);
			downloaders.add(assetDownloader);
		}
	}

	private void onItemFinished(String type, XAdInstance instance) {

		// Success is judged from instance.isCached() and not from the event type, so a complete
		// event for an instance that is not cached still counts as failed.
		completedCount.incrementAndGet();

		if (!instance.isCached()) {
			failedCount.incrementAndGet();
		}
		
		dispatchEvent(new InnerEvent("SINGLE_JOB_COMPLETED", instance, instance.isCached()));

		Log.i("XBatchAdCreativeAssetDownloader", "downloaded/total="
				+ completedCount.get() + "/" + downloaders.size() + ", ie="
				+ instance.impressionId);

		// Example: with three downloaders and one uncached result, the third finish brings the
		// count to 3, and BATCH_JOB_COMPLETED is sent with success false.
		if (completedCount.get() >= downloaders.size()) {
			dispatchEvent(new InnerEvent("BATCH_JOB_COMPLETED", null, failedCount
					.get() == 0));
		}
	}

	public void start() {
		// The counters are reset so that a second start counts the batch afresh.
		completedCount.set(0);
		failedCount.set(0);

		dispatchEvent(new InnerEvent("BATCH_JOB_STARTED"));

		if (downloaders.size() > 0) {
			for (int i = 0; i < downloaders.size(); i++) {
				XAdCreativeAssetDownloader assetDownloader = downloaders.get(i);
				XAdInstance instance = assetDownloader.getInstance();
				Boolean shouldUpdateCreative = (instance.needsUpdate || !instance
						.isCached());

				Log.i("XBatchAdCreativeAssetDownloader",
						"shouldUpdateCreative=" + shouldUpdateCreative + ", ie="
								+ instance.impressionId + ", rs="
								+ instance.resourceUrl);

				if (shouldUpdateCreative) {
					// Listeners are cleared first, so a downloader reused by a later start holds
					// only this batch's two listeners.
					assetDownloader.removeAllListeners();
					assetDownloader.addEventListener("complete",
							downloadListener);
					assetDownloader.addEventListener("error", downloadListener);
					assetDownloader.start();
				} else {
					// Items that need no download finish synchronously inside this loop, so the
					// batch can complete before start returns when nothing needs fetching.
					onItemFinished("complete", instance);
				}
			}
		} else {
			// An empty package completes at once, with success.
			dispatchEvent(new InnerEvent("BATCH_JOB_COMPLETED", null, true));
		}
	}

	public void pauseAll() {
		for (int i = 0; i < downloaders.size(); i++) {
			XAdCreativeAssetDownloader assetDownloader = downloaders
					.get(i);
			assetDownloader.pause();
		}
	}

	public class InnerEvent extends XYDEvent {

		public XAdInstance instance;
		/**
		 * Defaults to true for events built with only a type, such as BATCH_JOB_STARTED;
		 * batch-level events carry a null instance.
		 */
		public Boolean success = true;

		public InnerEvent(String type) {
			super(type);
		}

		public InnerEvent(String type, XAdInstance instance, Boolean success) {
			super(type);

			this.instance = instance;
			this.success = success;
		}
	}
}
