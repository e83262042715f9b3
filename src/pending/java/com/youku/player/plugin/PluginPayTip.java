/*
 * Shows a slide-in banner over the player for videos whose getLookTen() is 1: first a full tip
 * with the trial text, which collapses after a delay into a short tip. The banner's state is
 * tracked per video id, so a tip the user closed stays closed for that id. onVideoPrepared and
 * recheckTip both lead into showTipIfEligible, which picks the layout and starts the collapse
 * timer. Tapping the text or arrow reports a pay click and an analytics event, while the close
 * button only hides the banner. Most player callbacks are left empty.
 */
package com.youku.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.android.player.R;
import com.youku.player.goplay.GoplayException;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.util.AnalyticsWrapper;

public class PluginPayTip extends PluginOverlay {

	/**
	 * CLOSED keeps the tip hidden for the current vid until the vid changes, resetFullTip runs or
	 * onError resets the state.
	 */
	private enum TipState {
		SHOW_FULL, SHOW_SIMPLE, CLOSED
	}

	View rootView;
	Button arrowButton;
	TextView tipText;
	private RelativeLayout tipLayout;
	private Button closeButton;
	MediaPlayerDelegate playerDelegate;
	Activity activity;
	LayoutInflater inflater;
	private Resources resources;
	/**
	 * Used only for the delayed collapse; removeCallbacksAndMessages(null) clears any collapse
	 * still pending.
	 */
	private Handler handler = new Handler();

	/**
	 * The last video the tip was shown for; showTipIfEligible keeps tipState only while the
	 * current vid equals it.
	 */
	private String vid;
	/**
	 * Set in onVideoPrepared and cleared in reset; the tip cannot be shown while it is false.
	 */
	private boolean videoPrepared;
	/**
	 * Blocks showing the tip and stops the collapse from sliding the short tip back in; reset and
	 * recheckTip clear it.
	 */
	protected boolean suppressed;
	private TipState tipState = TipState.SHOW_FULL;

	public PluginPayTip(Activity activity, MediaPlayerDelegate mediaPlayerDelegate) {
		super(activity, mediaPlayerDelegate);
		playerDelegate = mediaPlayerDelegate;
		this.activity = activity;
		resources = activity.getResources();
		inflater = LayoutInflater.from(activity);
		initView(activity);
	}

	/**
	 * bindViews must run before applyFullLayout, which uses tipText and tipLayout; the root starts
	 * GONE.
	 */
	protected void initView(Context context) {
		rootView = inflater.inflate(R.layout.yp_plugin_paytip, null);
		addView(rootView);
		bindViews();
		applyFullLayout();
	}

	/**
	 * If any link in the chain is null, the text is left as it was; otherwise the trial string
	 * gets a fixed HTML second line, part of it orange.
	 */
	private void updateTrialText() {
		if (playerDelegate == null || playerDelegate.videoInfo == null || playerDelegate.videoInfo.mPayInfo == null || playerDelegate.videoInfo.mPayInfo.trail == null) {
			return;
		}
		String str = playerDelegate.videoInfo.mPayInfo.trail.trialStr
				+ "<br><font color=#ff6d02>\u7acb\u5373\u8d2d\u4e70</font>\u89c2\u770b\u5b8c\u6574\u7248";
		tipText.setText(Html.fromHtml(str));
	}

	private void applyFullLayout() {
		updateTrialText();
		// Dimensions come back in pixels; the cast to int truncates them.
		tipText.getLayoutParams().width = (int) resources.getDimension(R.dimen.paytip_full_tip_width);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.paytip_full_textsize));
		tipLayout.getLayoutParams().height = (int) resources.getDimension(R.dimen.paytip_full_height);
	}

	public void bindViews() {
		closeButton = (Button) rootView.findViewById(R.id.paytip_close);
		tipText = (TextView) rootView.findViewById(R.id.paytip_bt);
		tipLayout = (RelativeLayout) rootView.findViewById(R.id.paytip_layout);
		arrowButton = (Button) rootView.findViewById(R.id.paytip_arrow);
		// The close button sets CLOSED without reporting a pay click, so later checks for the same
		// vid return early.
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCloseClicked();
				tipState = TipState.CLOSED;
				hideTip(null);
			}
		});
		// Text and arrow share one listener that goes through closeTip, which does report the
		// click.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeTip();
			}
		};
		tipText.setOnClickListener(listener);
		arrowButton.setOnClickListener(listener);
		rootView.setVisibility(View.GONE);
	}

	protected void closeTip() {
		onTipDismissed();
		tipState = TipState.CLOSED;
		hideTip(null);
	}

	protected void onCloseClicked() {
	}

	@Override
	public void onPositionChange(int progress) {

	}

	/**
	 * Skipped when there is no delegate; it reads the static user info and full-screen flag for
	 * the analytics event.
	 */
	protected void onTipDismissed() {
		if (playerDelegate != null) {
			playerDelegate.onPayClick();
			Context appContext = activity.getApplicationContext();
			VideoUrlInfo videoInfo = playerDelegate.videoInfo;
			boolean vip = MediaPlayerDelegate.userInfo.isVip();
			boolean fullScreen = MediaPlayerDelegate.isFullScreen;
			AnalyticsWrapper.trackPayTipClick(appContext, videoInfo, vip, fullScreen);
		}
	}

	@Override
	public void onPlayStart() {
	}

	@Override
	public boolean onError(int what, int extra) {
		// The reset runs on the UI thread, so the next showing for this vid starts from the full
		// tip; the error is never consumed.
		if (!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					tipState = TipState.SHOW_FULL;
					rootView.setVisibility(View.GONE);
				}
			});
		}
			return false;
	}

	@Override
	public void onPlayPause() {
	}

	@Override
	public void onPlayResume() {
	}

	@Override
	public void onProgress(int msec, int sec) {
	}

	@Override
	public void onPlayEnd() {
	}

	@Override
	public void onSeekTo(int sec) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onPrepareStart() {
	}

	@Override
	public void onBufferStart() {
	}

	@Override
	public void onBufferEnd() {
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onLoaded() {
	}

	@Override
	public void onReplay() {
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void resetFullTip() {
		tipState = TipState.SHOW_FULL;
		applyFullLayout();
	}

	@Override
	public void onVideoPrepared() {
		if (!activity.isFinishing()) {
			videoPrepared = true;
			showTipIfEligible();
		}
	}

	private void showTipIfEligible() {
		// Example: a new vid sets SHOW_FULL; the same vid in SHOW_SIMPLE reapplies the short
		// layout; the same vid in CLOSED returns with the root left GONE.
		if (playerDelegate == null || playerDelegate.videoInfo == null || playerDelegate.videoInfo.getLookTen() != 1 || suppressed || !videoPrepared) {
			return;
		}
		rootView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(vid) || !vid.equals(playerDelegate.videoInfo.getVid())) {
			tipState = TipState.SHOW_FULL;
		} else {
			switch (tipState) {
			case SHOW_FULL:
				applyFullLayout(); 
				break;
			case CLOSED:
				return; 
			case SHOW_SIMPLE:
				showSimpleTip();
				break;
			default:
				break;
			}
		}
		// Recorded after the branch, so the next call compares against this video.
		vid = playerDelegate.videoInfo.getVid();
		showTip();
		// Only the full tip schedules a collapse, and any collapse still pending is dropped first
		// so just one is ever queued.
		if (tipState == TipState.SHOW_FULL) {
			handler.removeCallbacksAndMessages(null);
			// Collapse the full tip into the short one after five seconds
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// If the tip was closed (INVISIBLE) or hidden by an error (GONE) in the
					// meantime, the collapse does nothing.
					if (!activity.isFinishing() && rootView.getVisibility() == View.VISIBLE) {
						// Once the slide-out ends, showSimpleTip switches the state to SHOW_SIMPLE
						// and the short tip slides back in, unless suppressed was set during the
						// animation.
						tipState = TipState.CLOSED;
						hideTip(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (!activity.isFinishing() && !suppressed) {
									showSimpleTip();
									showTip();
								}
							}});
					}
				}
			}, 5000);
		}
	}

	/**
	 * Sets the state itself, so both callers leave tipState at SHOW_SIMPLE.
	 */
	private void showSimpleTip() {
		tipState = TipState.SHOW_SIMPLE;
		tipText.setText(Html.fromHtml("<font color=#ff6d02>\u7acb\u5373\u8d2d\u4e70</font>"));
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.paytip_small_textsize));
		tipText.getLayoutParams().width = (int) resources.getDimension(R.dimen.paytip_small_tip_width);
		tipLayout.getLayoutParams().height = (int) resources.getDimension(R.dimen.paytip_close_height);
	}

	public void showTip() {
		rootView.setVisibility(View.VISIBLE);
		Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.paytip_right_in);
		tipLayout.startAnimation(inAnimation);
	}

	/**
	 * The root turns INVISIBLE at once while the out animation plays on it; the listener is
	 * optional.
	 */
	public void hideTip(AnimationListener animationListener) {
		Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.paytip_right_out);
		if (animationListener != null) {
			outAnimation.setAnimationListener(animationListener);
		}
		rootView.startAnimation(outAnimation);
		rootView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onGoplayError(GoplayException exception) {
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onGoplayResult(boolean isSuccess, GoplayException exception) {
	}

	@Override
	public void setVisible(boolean visible) {
		// Only the bottom margin changes, chosen by the static full-screen flag, whatever value is
		// passed.
		if (MediaPlayerDelegate.isFullScreen) {
			((RelativeLayout.LayoutParams)tipLayout.getLayoutParams()).setMargins(0, 0, 0, (int) resources.getDimension(R.dimen.paytip_full_margin_bottom));
		} else {
			((RelativeLayout.LayoutParams)tipLayout.getLayoutParams()).setMargins(0, 0, 0, (int) resources.getDimension(R.dimen.paytip_small_margin_bottom));
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void reset() {
		// vid and tipState are kept, so the same vid prepared again resumes its previous state.
		rootView.setVisibility(View.INVISIBLE);
		suppressed = false;
		videoPrepared = false;
	}

	@Override
	public boolean isTipShowing() {
		// INVISIBLE and GONE both count as not showing.
		return rootView.getVisibility() == View.VISIBLE;
	}

	public void recheckTip() {
		// Clears the suppression and checks eligibility again; nothing shows until the video is
		// prepared.
		suppressed = false;
		showTipIfEligible();
	}

}
