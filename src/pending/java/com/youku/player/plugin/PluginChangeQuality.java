/*
 * Shows one of two tips in the pay-tip view: a network tip suggesting a different quality
 * (tipState2 1) or a quality-switch message (tipState2 2). showTipIfNeeded and recheckTip lead to
 * updateTrialText, which picks qualityMode; onTipDismissed later applies that mode through the
 * delegate in state 1. tipShowing, tipSuppressed and tipState2 are changed only inside UI-thread
 * runnables or lifecycle callbacks, and onVideoPrepared returns everything to state 1.
 */
package com.youku.player.plugin;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;

import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.Profile;
import com.youku.player.util.DetailUtil;

public class PluginChangeQuality extends PluginPayTip {
	
	/**
	 * Set when the user closes the tip; blocks updateTrialText until a reset, a resize, video
	 * preparation, an idle dismiss or the auto-hide clears it.
	 */
	private boolean tipSuppressed;
	/**
	 * Static, so every instance shares one queue, and removeCallbacksAndMessages cancels
	 * auto-hides queued by any instance.
	 */
	private static Handler tipHandler = new Handler(){};
    private int tipState2;
    private boolean tipShowing;
    private boolean tipForced;
    private int qualityMode;
    private String qualityTip = null;
    private IPlayerUiControl uiControl;
    private IPlayerAdControl adControl;
    
	public PluginChangeQuality(Activity activity, MediaPlayerDelegate mediaPlayerDelegate, IPlayerUiControl uiControl, IPlayerAdControl adControl){
		super(activity, mediaPlayerDelegate);
		this.uiControl = uiControl;
		this.adControl = adControl;
		tipState2 = 1;
	}

    /**
     * Offers the network tip only when the configuration is enabled, the delegate is not locked,
     * the video is neither HLS nor cached, and no ad is showing.
     */
    @Override
	public void showTipIfNeeded() {
        if (MediaPlayerConfiguration.getInstance().isEnabled()
        		&& !(delegate != null && delegate.locked)
                && !(delegate != null && delegate.videoInfo != null
                && (delegate.videoInfo.isHLS || delegate.videoInfo.isCached()))
                && !(adControl != null && adControl.isAdShowing())) {
            updateTrialText();
        }
    }

	public void showQualityTip(final boolean show) {
		// Skipped only while the network tip (state 1) is already showing, so a quality tip can
		// replace it or replace an earlier quality tip.
		if (!(tipState2 == 1) || !tipShowing) {
            final String tip = DetailUtil.buildQualityTip(activity, show, Profile.videoQuality);
            tipForced = show;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Cancels any pending auto-hide so an earlier hide cannot close the new
						// message.
						if (tipHandler != null)
							tipHandler.removeCallbacksAndMessages(null);
						
						tipShowing = true;
						qualityTip = tip;
						if (delegate != null && delegate.videoInfo != null && (uiControl != null)
								&& uiControl.isControlsShown() && !suppressed) {
							tipState2 = 2;
		                    arrowButton.setVisibility(View.GONE);
		                    tipText.setText(tip);
							showTip();
		                }
					}
				});
                // A non-forced tip hides itself after 1500 ms unless a later call switched the
                // state back to 1 or forced the tip.
                if (!show && tipHandler != null) {
                	// Hide the quality tip automatically after a short delay
                	tipHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (tipState2 == 2
									&& isTipVisible() && !tipForced) {
								hideTip((Animation.AnimationListener) null);
								tipSuppressed = false;
								tipShowing = false;
							}
						}
					}, 1500);
                }
            }
        }
	}
    
	@Override
	public void onVideoPrepared() {
		if (isTipVisible()) {
			hideTip((Animation.AnimationListener)null);
		}
        tipSuppressed = false;
        tipShowing = false;
        tipState2 = 1;
    }
	
	@Override
	public void dismissTipIfIdle() {
        // A quality tip (state 2) stays on screen, but the flags are still cleared.
        if (isTipVisible() && tipState2 != 2) {
        	hideTip((Animation.AnimationListener)null);
        }
        tipSuppressed = false;
        tipShowing = false;
    }
    
	@Override
	public boolean isTipVisible() {
        return tipView.getVisibility() == View.VISIBLE;
    }

    @Override
	protected void onCloseClicked() {
        tipSuppressed = true;
    }

    @Override
	public void onReset() {
        super.onReset();
        tipSuppressed = false;
        tipShowing = false;
    }
    
	@Override
	public boolean onDimensionsChanged(int width, int height) {
        tipSuppressed = false;
        return super.onDimensionsChanged(width, height);
    }
	
	@Override
	public void recheckTip() {
        // Clears the inherited suppression, then shows again whichever kind of tip was last
        // showing.
        suppressed = false;
        if (tipShowing) {
            if (tipState2 == 2) {
                if (qualityTip != null) {
                    showQualityTip(tipForced);
                }
            } else {
            	updateTrialText();
            }
        }
    }
	
	@Override
	protected void closeTip() {
		// Close requests are ignored while a quality tip is up, so only hideTip or onVideoPrepared
		// remove it.
		if (tipState2 == 2) {
			return;
		}
		super.closeTip();
	}
	
	@Override
	protected void onTipDismissed() {
        // In network-tip state, dismissal applies the quality chosen in updateTrialText.
        if (delegate != null && tipState2 == 1) {
        	delegate.overlay.closeTip();
        	delegate.applyQuality(qualityMode);
        }
    }
	
	private void updateTrialText() {
		if (!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					tipShowing = true;
					if (delegate != null && delegate.videoInfo != null
							&& !(tipView.getVisibility() == View.VISIBLE)
							&& !(tipState2 == 2)
							&& (uiControl != null)
							&& uiControl.isControlsShown()
							&& !(tipSuppressed)
							&& !(tipState2 == 2)
							&& !suppressed) {
						tipState2 = 1;
						arrowButton.setVisibility(View.GONE);
						String quality = "";
						int _quality = delegate.videoInfo.getCurrentQuality();
						// Quality 2 shows no tip. Current quality 0 suggests mode 1, 1 suggests 2,
						// and 4 suggests 0. Any other value leaves qualityMode unchanged and the
						// mode name empty.
						if (_quality != 2) {
							switch (_quality) {
							case 0:
								qualityMode = 1;
								quality = "高清模式";
								break;
							case 1:
								qualityMode = 2;
								quality = "标清模式";
								break;
							case 4:
								qualityMode = 0;
								quality = "超清模式";
								break;
							}
							tipText.setText(Html.fromHtml("您当前的网络状况不佳<br>建议<font color=#15a4ff>点击切换</font>为"+quality));
							showTip();
						}
					}
				}
			});
		}
    }
}
