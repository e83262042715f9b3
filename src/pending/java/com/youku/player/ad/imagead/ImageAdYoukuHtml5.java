/*
 * Plays an HTML5 ad page in a WebView over the player, with an optional seconds countdown. show()
 * stores the ad info and callback, sets up the timer display from advInfo.AL and calls
 * loadWebPage, which builds a fresh WebView for the URL taken from advInfo.RS. When the page
 * finishes loading while adControl reports the ad muted, the client fires onImageAdShow and starts
 * the countdown. A load error, the 10-second timeout and the end of the countdown each call
 * onImageAdFailed and resume playback through playerDelegate.startPlayAfterAd. Link taps either go
 * to handleUrlClick or are handed to adControl.loadAdvInfo; reset and release tear down the
 * WebView, timer and dialog.
 */
package com.youku.player.ad.imagead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.youku.android.player.R;
import com.youku.uplayer.LogTag;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.AdUtil;
import com.youku.player.util.DisposableStatsUtils;

public class ImageAdYoukuHtml5 extends ImageAd {

	private LinearLayout adWebContainer;
	private WebView webView = null;
	private ImageAdWebViewClient webViewClient = null;
	private AdvInfo advInfo;
	private String adUrl;
	private TextView countText;
	private View closeButton;
	private AdCountDownTimer countDownTimer;
	private LinearLayout timerWrap;
	/**
	 * Set true only when a tapped link is passed to adControl.loadAdvInfo and cleared on each
	 * show; hasClickedAd reports it only together with isReady().
	 */
	private boolean clicked = false;

	public ImageAdYoukuHtml5(Activity activity,
			MediaPlayerDelegate playerDelegate, IPlayerUiControl uiControl, IPlayerAdControl adControl) {
		super(activity, playerDelegate, uiControl, adControl);
		// Inflated with no parent, so nothing is attached yet; bindViews must run after this
		// because it looks up its views inside rootView.
		rootView = inflater.inflate(
				R.layout.yp_player_ad_image_youku_html5_container, null);
		bindViews();
	}

	private void bindViews() {
		adWebContainer = (LinearLayout) rootView
				.findViewById(R.id.plugin_full_ad_webview);

		closeButton = rootView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before show has set a callback, the close button does nothing; reset runs before
				// the callback so the WebView and timer are gone when the listener reacts.
				if (callback != null) {
					reset();
					callback.onImageAdClose();
				}
			}
		});

		timerWrap = (LinearLayout) rootView
				.findViewById(R.id.image_ad_timer_wrap);
		countText = (TextView) rootView.findViewById(R.id.image_ad_count);
	}

	@Override
	public void show(AdvInfo advInfo, IImageAdCallback callback) {
		this.advInfo = advInfo;
		this.callback = callback;
		adUrl = this.advInfo.RS;
		
		// A value of zero or less hides the timer, and startCountdown then never builds a timer,
		// so the ad stays until closed or failed.
		remainingSeconds = this.advInfo.AL;
		countText.setText(String.valueOf(remainingSeconds));

		if (remainingSeconds > 0) {
			timerWrap.setVisibility(View.VISIBLE);
		} else {
			timerWrap.setVisibility(View.GONE);
		}
		// Cleared per show so a click on an earlier ad does not count for this one.
		clicked = false;
		loadWebPage();
	}

	@Override
	public void release() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		if (webView != null) {
			adWebContainer.removeAllViews();
			webView.destroy();
			webView = null;
		}
		// Unlike reset, release also drops advInfo.
		remainingSeconds = 0;
		webViewClient = null;
		advInfo = null;
	}

	@Override
	public void reset() {
		if (webView != null) {
			adWebContainer.removeAllViews();
			webView.destroy();
			webView = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		// Keeps advInfo and callback, so the close listener can still report through the callback
		// after this runs.
		remainingSeconds = 0;
		webViewClient = null;
	}

	@Override
	public void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void startCountdown() {
		// Needs seconds left and an ad reported as playing; for example remainingSeconds 5 builds
		// a 5000 ms timer ticking every 100 ms.
		if (remainingSeconds > 0 && adControl.isAdPlaying()) {
			countDownTimer = new AdCountDownTimer(remainingSeconds * 1000, 100);
			countDownTimer.start();
		}
	}

	@Override
	public boolean isSkippable() {
		return true;
	}

	@Override
	public boolean hasClickedAd() {
		return clicked && isReady();
	}

	@Override
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	@Override
	public boolean isAutoHide() {
		return true;
	}

	private void loadWebPage() {
		// Any earlier WebView is removed and destroyed first, so repeated show calls never stack
		// pages in the container.
		if (webView != null) {
			adWebContainer.removeAllViews();
			webView.destroy();
		}
		// When the activity is gone or finishing, no WebView is built and only reportStat(3) is
		// sent.
		if (activity != null && !activity.isFinishing()) {
			webView = new WebView(activity);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			webView.getSettings().setLoadWithOverviewMode(true);

			// The client is reused across loads; clearing finished makes both the timeout and
			// onPageFinished treat this load as new.
			if (webViewClient == null) {
				webViewClient = new ImageAdWebViewClient();
			}
			webViewClient.finished = false;
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.setWebViewClient(webViewClient);

			// Any touch on the page stops the countdown and hides the timer
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;

						remainingSeconds = 0;
						timerWrap.setVisibility(View.GONE);
					}
					// Returning false lets the WebView still handle the touch, so scrolling and
					// link taps keep working.
					return false;
				}
			});

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			webView.setLayoutParams(params);
			adWebContainer.addView(webView);
			// Any exception from loadUrl is ignored; the timeout below is still posted and can
			// still end the ad.
			try {
				webView.loadUrl(adUrl);
			} catch (Exception e) {

			}
			Logger.d(LogTag.TAG_AD, "start to show youku html5 ad");
			// Give up on the ad if the page has not finished loading after 10 seconds
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Acts only if the page has not finished or failed by then; after reset or
					// release webViewClient is null and the runnable does nothing.
					if (adControl.isAdMuted()
							&& webViewClient != null && !webViewClient.finished) {
						if (callback != null) {
							callback.onImageAdFailed();
						}
						if (playerDelegate != null && !playerDelegate.isReleased) {
							playerDelegate.startPlayAfterAd();
						}
					}
				}
			}, 10000);
		} else {
			reportStat(3);
		}
	}

	private class ImageAdWebViewClient extends WebViewClient {

		/**
		 * Set by the first finished load seen while muted, or by an error; the 10-second timeout
		 * checks it to know the load is settled.
		 */
		private boolean finished = false;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// If the ad is not muted, the else branch only reports a stat and leaves finished
			// false, so a later finish or the timeout can still act.
			if (!finished) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (adControl != null
								&& adControl.isAdMuted()) {
							if (callback != null) {
								callback.onImageAdShow();
							}
							finished = true;
							startCountdown();
						} else {
							reportStat(3);
						}
					}
				});
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (callback != null) {
				callback.onImageAdFailed();
			}
			if (playerDelegate != null && !playerDelegate.isReleased) {
				playerDelegate.startPlayAfterAd();
			}
			// Marking the load finished stops the pending timeout from reporting the failure a
			// second time.
			finished = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.d(LogTag.TAG_AD, "点击:" + url);
			// The click stat goes out only while clicked is false; the direct-open branch does not
			// set clicked, so each direct open reports again.
			if (!clicked) {
				DisposableStatsUtils.reportClick(activity.getApplicationContext(), advInfo);
			}
			if (AdUtil.shouldOpenDirectly(advInfo, url)
					&& MediaPlayerDelegate.service != null && playerDelegate != null) {
				handleUrlClick(activity, Util.getStatus(),
						url);
			} else {
				if (playerDelegate != null) {
					clicked = true;
					if (callback != null) {
						callback.onImageAdFailed();
					}
					playerDelegate.adStateListener.onAdClicked();
					if (adControl != null) {
						adControl.loadAdvInfo(url, advInfo);
					}
				}
			}
			// Returning true stops the WebView from navigating on its own, so every link goes
			// through the two branches above.
			return true;
		}
	}

	/**
	 * 广告计时器类
	 */
	private class AdCountDownTimer extends CountDownTimer {

		public AdCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Keeps remainingSeconds in step with the timer length, e.g. 5000 ms gives 5.
			remainingSeconds = (int) millisInFuture / 1000;
		}

		@Override
		public void onFinish() {
			// The end of the countdown counts as completion: the ad is reported to the listener as
			// completed and playback resumes.
			callback.onImageAdFailed();
			if (playerDelegate != null) {
				playerDelegate.adStateListener.onAdCompleted();
				playerDelegate.startPlayAfterAd();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			synchronized (countText) {
				// Rounds to whole seconds: 4950 ms gives 5 and 4400 ms gives 4; the text changes
				// only when that value changes and stays above zero, so it never reads 0.
				int rs = Math.round(millisUntilFinished / 1000f);
				if (remainingSeconds != rs && rs > 0) {
					remainingSeconds = rs;
					countText.setText(String.valueOf(remainingSeconds));
				}
			}
		}
	}
}
