/*
 * Downloads the creative file of one ad instance to that instance's local path, and turns the
 * downloader's progress notifications into complete or error events that carry the instance. start
 * configures the shared DownloadManager, then creates a Downloader, observes it and resumes it.
 * update copies the progress into the instance on each notification and dispatches an event
 * according to the downloader state. Listeners must be registered before start, because a
 * malformed URL dispatches the error event during start itself.
 */
package com.zalmefen.download;

import android.util.Log;

import com.zalmefen.vo.XAdInstance;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import org.openad.constants.IOpenAdContants;
import org.openad.download.DownloadManager;
import org.openad.download.Downloader;
import org.openad.events.IXYDEventDispatcher;
import org.openad.events.XYDEvent;
import org.openad.events.XYDEventDispatcher;

public class XAdCreativeAssetDownloader extends XYDEventDispatcher implements
		Observer, IXYDEventDispatcher {

	private XAdInstance instance;
	private Downloader downloader;

	public XAdCreativeAssetDownloader(XAdInstance instance) {
		super();

		this.instance = instance;
	}

	private int getConnectionNum() {
		return 1;
	}

	private void startDownload(String url) {

		// The local path is split at its last slash: for example, /cache/ads/clip.mp4 gives the
		// folder /cache/ads/ and the file clip.mp4. With no slash, the folder is empty and the
		// whole path is the file name.
		String fileName = instance.localPath.substring(instance.localPath
				.lastIndexOf('/') + 1);
		String localPath = instance.localPath.substring(0,
				instance.localPath.lastIndexOf('/') + 1);
		try {
			// A temporary file is requested only for video creatives in linear slots.
			Boolean useTmpFile = instance.getResponse().getSlotType()
					.isLinear()
					&& instance.getCreativeType() == IOpenAdContants.CreativeType.VIDEO;
			this.downloader = DownloadManager.getInstance().createDownload(
					new URL(url), localPath, fileName, useTmpFile);
			this.downloader.addObserver(this);
			this.downloader.resume();
		} catch (MalformedURLException e) {
			Log.e("XAdCreativeAssetDownloader", e.getMessage());
			dispatchEvent(new InternalEvent("error", this.instance));
		}
	}

	public XAdInstance getInstance() {
		return instance;
	}

	public Downloader getDownloader() {
		return downloader;
	}

	public void start() {
		// The connection count is set on the shared DownloadManager singleton rather than on this
		// download alone.
		DownloadManager.getInstance()
				.setConnectionNumOfPerDownload(getConnectionNum());

		startDownload(instance.resourceUrl);
	}

	public void update(Observable observable, Object data) {
		Downloader tmpDownloader = (Downloader) observable;
		instance.setCachePercent(tmpDownloader.getProgress());
		// state 2: completed
		if (tmpDownloader.getState() == 2) {
			Log.i("XAdCreativeAssetDownloader", "COMPLETED, getProgress="
					+ tmpDownloader.getProgress());
			dispatchEvent(new InternalEvent("complete", this.instance));
		}
		// state 4: error
		if (tmpDownloader.getState() == 4) {
			Log.i("XAdCreativeAssetDownloader", "ERROR, getProgress="
					+ tmpDownloader.getProgress());
			dispatchEvent(new InternalEvent("error", this.instance));
		}
	}

	public void pause() {
		if (getDownloader() != null) {
			getDownloader().pause();
		}
	}

	public class InternalEvent extends XYDEvent {

		/**
		 * Lets one listener that is shared by several downloaders tell which instance finished.
		 */
		public XAdInstance instance;

		public InternalEvent(String type, XAdInstance instance) {
			super(type);

			this.instance = instance;
		}
	}
}
