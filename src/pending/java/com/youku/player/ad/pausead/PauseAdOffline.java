package com.youku.player.ad.pausead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.draralor.image.ImageLoaderManager;
import com.draralor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalmefen.vo.XAdInstance;
import com.youku.android.player.R;
import com.youku.uplayer.LogTag;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.DisposableStatsUtils;

public class PauseAdOffline extends PauseAd {

	private ImageView closeButton, imageView;

	private String imageUrl;
	private AdvInfo advInfo;
	private ImageLoader imageLoader = null;

	private XAdInstance xAdInstance;

	/**
	 * Static, so every instance shares one Handler bound to the looper of the thread that first
	 * loads this class.
	 */
	private static Handler handler = new Handler();

	public PauseAdOffline(Activity activity,
			MediaPlayerDelegate playerDelegate, IPlayerUiControl uiControl,
			IPlayerAdControl adControl, XAdInstance xadinstance) {
		super(activity, playerDelegate, uiControl, adControl);
		adView = inflater.inflate(R.layout.yp_player_ad_pause_youku_container,
				null);
		xAdInstance = xadinstance;

		bindViews();
	}

	@Override
	public void show(AdvInfo advInfo, int adType, IPauseAdCallback callback) {
		this.callback = callback;
		this.adType = adType;

		// loadAdInfo must run before loadImage so imageUrl is set; with a null advInfo the
		// previous imageUrl is loaded again.
		loadAdInfo(advInfo);
		bindClickListeners();
		Logger.d(LogTag.TAG_AD, "start show offline pause ad");
		loadImage();
	}

	@Override
	public void release() {
		// Views are left as they are, so adView stays in whatever container addTo put it in.
		activity = null;
		playerDelegate = null;
		imageLoader = null;
		adControl = null;
		uiControl = null;
		callback = null;
	}

	@Override
	public void hide() {
		setAdVisible(false);
	}

	private void loadAdInfo(AdvInfo advInfo) {
		if (advInfo != null) {
			this.advInfo = advInfo;
			imageUrl = this.advInfo.RS;

			if (imageUrl != null && !imageUrl.equals("")) {
				if (!imageUrl.startsWith("file://")) {
					imageUrl = "file://" + imageUrl;
				}
				DisposableStatsUtils.reportOfflineAd(activity.getApplicationContext(), this.advInfo, xAdInstance);
			}
		}
	}

	private void bindViews() {
		closeButton = (ImageView) adView
				.findViewById(R.id.btn_close_pausead);
		imageView = (ImageView) adView
				.findViewById(R.id.plugin_pause_ad_image);
	}

	private void bindClickListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (callback != null) {
					callback.onPauseAdClose();
				}
			}
		});
		// Clearing the listener makes taps on the image do nothing.
		imageView.setOnClickListener(null);
	}

	private void loadImage() {
		Logger.d(LogTag.TAG_AD, "pause ad loadImage start");
		if (imageLoader == null) {
			imageLoader = ImageLoaderManager.getImageLoader();
		}
		// If the manager returns no loader, nothing is loaded and the ad never shows.
		if (imageLoader != null) {
			imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
				// Flags belong to this one load: loaded is set on success, and timedOut is set by
				// the delayed runnable only if the image has not loaded by then.
				private boolean loaded = false;
				private boolean timedOut = false;

				// Ignore the image if it has not loaded within 30 seconds
				@Override
				public void a(String imageUri, View view) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!loaded) {
								timedOut = true;
							}
						}
					}, 30000);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						final Bitmap image) {
					Logger.d(LogTag.TAG_AD, "image onLoadingComplete");
					// A null bitmap, or one that arrives after the 30-second flag is set, is
					// dropped.
					if (image != null && !timedOut) {
						loaded = true;
						// The ad shows only if playback is still paused and no other ad is
						// showing, or adControl has already been released.
						if (MediaPlayerDelegate.isPaused) {
							if(adControl == null || !adControl.isAdShowing()){
								showAd();
								// The bitmap is set in a posted task, so it is applied after
								// showAd has made the view visible.
								imageView.post(new Runnable() {
									@Override
									public void run() {
										imageView.setImageBitmap(image);
									}
								});
							}
						}
					}
				}
			});
		}
	}

	private void showAd() {
		imageView.setOnClickListener(null);
		if (uiControl != null) {
			uiControl.hideControlBar();
			uiControl.hideOverlays();
		}
		setAdVisible(true);
		if (callback != null) {
			callback.onPauseAdCountdown(adType);
		}
	}

	private void setAdVisible(boolean visible) {
		// INVISIBLE keeps the ad's space in the layout while hidden.
		adView.setVisibility(visible ? View.VISIBLE
				: View.INVISIBLE);
	}

}
