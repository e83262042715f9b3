/*
 * Shows a short colored tip while the video quality switches, and another once the switch has
 * finished. An on_change_quality event with quality_mode 2 builds a "switching to" message from
 * the target quality. A later on_quality_change_success replaces that message with a "switched to"
 * message for the quality now playing, but only while the first tip is still on screen. The second
 * tip hides itself after 1500 ms through a main-looper handler. The quality_tip_enable event can
 * turn the switching tip off, and screen-mode changes, player release and destroy hide the tip or
 * detach the plugin.
 */
package com.yc.module.player.plugin.qualitytip;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.yc.module.player.R;
import com.yc.module.player.util.VideoQualityUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.Player;

import java.util.HashMap;

public class QualityTipPlugin extends AbsPlugin {

    private Activity mActivity;
    private Player mPlayer;
    private QualityTipView tipView;
    /**
     * Text built by the latest showQualityTip call; the UI-thread runnable reads this field when
     * it runs.
     */
    private CharSequence tipText;
    /**
     * Main-looper handler used for the delayed hide; its pending callbacks are cleared before each
     * new tip is shown.
     */
    private Handler handler;
    /**
     * Starts true and is set by the quality_tip_enable event; while false, on_change_quality shows
     * no tip.
     */
    private boolean enabled;

    public QualityTipPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.handler = new Handler(Looper.getMainLooper());
        this.enabled = true;
        mAttachToParent = true;
        this.mPlayerContext = playerContext;
        tipView = new QualityTipView(mContext, playerContext.getLayerManager(), mLayerId);
        tipView.setOwner(this);

        mActivity = playerContext.getActivity();
        mPlayer = playerContext.getPlayer();

        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer vScreenMode = (Integer) event.data;
        if (vScreenMode != null) {
            // Modes 1 and 2 hide the tip; mode 0 calls hideTip(false), which leaves the tip as it
            // is, and other values do nothing.
            switch (vScreenMode) {
                case 0:
                    hideTip(false);
                    break;
                case 1:
                case 2:
                    hideTip(true);
                    break;
            }
        }
    }

    private void hideTip(boolean sendEvent) {
        if (sendEvent) {
            if (tipView != null) {
                tipView.hide();
            }
        }
    }

    public void showQualityTip(boolean onSwitch, int qualityModeFrom, int qualityModeTo) {
        if (mPlayer.getVideoInfo() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // In full screen a short prefix comes first, and it differs between the switching and
        // switched messages.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            if (onSwitch) {
                sb.append("提醒您");
            } else {
                sb.append("提醒");
            }
        }
        if (onSwitch) {
            sb.append("正在切换到");
        } else {
            sb.append("您已切换到");
        }
        int curQulity = mPlayer.getVideoInfo().getCurrentQuality();
        // After a switch completes, the label comes from the quality now playing, so the passed
        // qualityModeTo is replaced.
        if (!onSwitch) {
            qualityModeTo = curQulity;
        }
        // Each listed code opens a font tag with its color and label; code 3 takes its name from
        // VideoQualityUtil and code 4 from a string resource. Example: switched, not full screen,
        // current quality 1 gives 您已切换到<font color=#2fb3ff>高清</font>.
        switch (qualityModeTo) {
            case 0:
                sb.append("<font color=#2fb3ff>").append("超清");
                break;
            case 1:
                sb.append("<font color=#2fb3ff>").append("高清");
                break;
            case 2:
                sb.append("<font color=#2fb3ff>").append("标清");
                break;
            case 3:
                sb.append("<font color=#2fb3ff>").append(VideoQualityUtil.getQualityName(qualityModeTo));
                break;
            case 4:
                sb.append("<font color=#c1a161>").append(mActivity.getResources().getString(R.string.child_player_plugin_quality_tip_vip));
                break;
            case 5:
                sb.append("<font color=#2fb3ff>").append("省流");
                break;
            case 99:
                sb.append("<font color=#c1a161>").append("杜比");
                break;
        }
        sb.append("</font>");
        if (onSwitch) {
            sb.append("，请稍后...");
        }
        PlayerLog.debug("PluginChageQuality", "show smooth quality,sb=" + sb.toString());
        // Html.fromHtml turns the font tags into colored text spans.
        tipText = Html.fromHtml(sb.toString());
        if (!mActivity.isFinishing()) {
            if (handler != null) {
                // Clearing pending callbacks stops a 1500 ms hide left from an earlier tip from
                // hiding the new one.
                handler.removeCallbacksAndMessages(null);
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTipText(tipText);
                }
            });
            // Only the switched message hides itself after 1500 ms; a switching message stays
            // until it is replaced or hidden by another event.
            if (!onSwitch && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed hide is skipped if the activity is finishing or the tip is
                        // already hidden.
                        if (null == mActivity || mActivity.isFinishing() || tipView == null || !tipView.isShow()) {
                            return;
                        }
                        tipView.hide();
                    }
                }, 1500);
            }
        }
    }

    private void showTipText(CharSequence tipText) {
        tipView.showWithText(tipText);
    }

    @Subscribe(eventType = "kubus://player/notification/on_change_quality", threadMode = ThreadMode.POSTING)
    public void onChangeVideoQuality(Event event) {
        if (!enabled) {
            PlayerLog.debug("ChildChangeQualityTipPlugin", "onChangeVideoQuality, tip disabled, return");
            return;
        }
        final HashMap data = (HashMap) event.data;
        // Events missing any of the three keys are ignored before the Integer casts.
        if (data == null || data.get("quality_mode") == null || data.get("from_quality") == null || data.get("to_quality") == null) {
            return;
        }
        int mode = (Integer) data.get("quality_mode");
        int from = (Integer) data.get("from_quality");
        int to = (Integer) data.get("to_quality");
        // Only quality_mode 2 is handled, and a change from 3 to 3 shows no tip.
        if (mode != 2) {
            return;
        }
        final boolean b = from == 3 && to == 3;
        if (b) {
            return;
        }
        showQualityTip(true, from, to);
    }

    @Subscribe(eventType = {"kubus://quality/request/quality_tip_enable"}, threadMode = ThreadMode.POSTING)
    public void setEnable(Event event) {
        enabled = (Boolean) event.data;
    }

    public void onQualityChangeSuccess() {
        // The switched message appears only while the switching tip is still showing; the -1
        // arguments go unused because onSwitch is false.
        if (tipView.isShow()) {
            showQualityTip(false, -1, -1);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        onQualityChangeSuccess();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        tipView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_top_show_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
    }

}
