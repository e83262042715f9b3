/*
 * Shows a pay tip during trial playback on the small screen, with text built from the
 * "trial_playing" pay scene found in the player's video info. A refresh runs on real video start
 * and on the pay_tip_show event: refreshTip parses the scene, asks PayUtil whether payment is
 * possible, then shows or hides. The tipShowing flag records that the tip should be visible even
 * while the screen is not small, so onScreenModeChanged can bring it back. The view calls
 * onVisibleChanged on every show and hide, which posts a sticky visibility event. Release, player
 * errors, pay_tip_hide and a visible function panel all hide the tip.
 */
package com.yc.module.player.plugin.paytip;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;
import com.youku.upsplayer.module.Component;
import com.youku.upsplayer.module.PayScene;
import com.youku.upsplayer.module.Scene;
import com.youku.upsplayer.module.VipPayInfo;

import com.yc.module.player.data.pay.BuyComponents;
import com.yc.module.player.plugin.pay.BasePayPlugin;
import com.yc.module.player.plugin.pay.PayUtil;

import java.util.HashMap;
import java.util.Map;

public class ChildPayTipPresenter extends BasePayPlugin implements ChildPayTipContract.Presenter {
    /**
     * Set by showTip before the screen check and cleared only by hideTip and onRelease, so it
     * survives full-screen and panel-driven hides.
     */
    public boolean tipShowing;
    /**
     * Set on real video start and cleared on release.
     */
    private boolean videoStarted;
    private boolean payAllowed = true;

    private ChildPayTipContract.View view;
    /**
     * Components cached by parseData; each pass resets them to null when the current scene lacks
     * them.
     */
    private Component titleLabel = null;
    private Component buttonComponent = null;
    private Player mPlayer;
    private Activity mActivity;

    public ChildPayTipPresenter(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        initView(playerContext);
        // The inherited videoId is the value refreshTip passes to PayUtil.isPayable.
        videoId = BuyComponents.trialPlaying;
        mAttachToParent = true;
        mPlayer = playerContext.getPlayer();
        // Must follow initView, which creates the view, and precede any show or hide, since the
        // view calls back into the presenter on both.
        view.setPresenter(this);
        mActivity = playerContext.getActivity();
        // Registration is what delivers events to the @Subscribe methods below.
        playerContext.getEventBus().register(this);
    }

    private void initView(PlayerContext playerContext) {
        // A placeholder registered under this plugin's name is used when present; otherwise the
        // view goes into the layer mLayerId.
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            view = new ChildPayTipView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, viewPlaceholder);
        } else {
            view = new ChildPayTipView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId);
        }
    }

    private void refreshTip() {
        parseData();
        // When neither component is found, nothing changes and a tip already on screen stays as it
        // is.
        if (titleLabel != null || buttonComponent != null) {
            payAllowed = PayUtil.isPayable(getPlayerContext(), videoId);
            if (payAllowed) showTip();
            else hideTip(null);
        }
    }

    // Picks the title label and the button from the components of the "trial_playing" scene.
    private void parseData() {
        // Flags record what this pass found, so components cached from a previous video are
        // cleared below.
        boolean hasButton = false;
        boolean hasLabel = false;
        PayScene payScene = getPayScene();
        if (payScene != null && payScene.scenes != null) {
            Component[] componentArray = null;
            for (Scene sc : payScene.scenes) {
                // Scene names match case-insensitively and only the first matching scene is used.
                if (sc != null && "trial_playing".equalsIgnoreCase(sc.scene)) {
                    componentArray = sc.components;
                    break;
                }
            }
            if (componentArray != null && componentArray.length > 0) {
                for (Component ctn : componentArray) {
                    // A label counts only with code "title"; any button counts, and when several
                    // match, the last one wins.
                    if ("label".equalsIgnoreCase(ctn.type) && "title".equalsIgnoreCase(ctn.code)) {
                        titleLabel = ctn;
                        hasLabel = true;
                    }
                    if ("button".equalsIgnoreCase(ctn.type)) {
                        buttonComponent = ctn;
                        hasButton = true;
                    }
                }
            }
        }
        if (!hasButton) {
            buttonComponent = null;
        }
        if (!hasLabel) {
            titleLabel = null;
        }
    }

    private PayScene getPayScene() {
        PayScene payScene = null;
        if (mPlayer != null && mPlayer.getVideoInfo() != null) {
            VipPayInfo vipPayInfo = mPlayer.getVideoInfo().getVipPayInfo();
            if (vipPayInfo != null && vipPayInfo.get("pay_scenes") != null) {
                // The "pay_scenes" entry is turned into a string and parsed by fastjson; the
                // result stays null when the player, video info, pay info or entry is missing.
                payScene = JSON.parseObject(vipPayInfo.get("pay_scenes").toString(), PayScene.class);
            }
        }
        return payScene;
    }


    private void showTip() {
        tipShowing = true;
        // Off the small screen only the flag is set; onScreenModeChanged shows the tip once the
        // screen is small again.
        if (!ModeManager.isSmallScreen(getPlayerContext())) {
            return;
        }
        // With empty text the view is hidden and no exposure is sent. Each show and hide
        // posts a visibility event.
        if (TextUtils.isEmpty(buildTipText())) {
            if (view.isShowing()) view.hide();
            return;
        }
        view.show();
        setFull();
        // Mode numbers map to exposures as 1 banner, 2 ticket, 3 on-demand, 4 edu package; any
        // other mode sends none.
        int payType = getPayMode();
        if (payType == 3) {
            utSendExposure("exp_OnDemandTips");
        } else if (payType == 1) {
            utSendExposure("exp_paybanner");
        } else if (payType == 2) {
            utSendExposure("exp_ticket_tip");
        } else if (payType == 4) {
            utSendExposure("exp_OnEduPackageTips");
        }
    }

    /**
     * Hides the view and clears the intent flag, so a later screen-mode change will not restore
     * it.
     */
    @Subscribe(eventType = "kubus://pay/notification/pay_tip_hide", priority = 1, threadMode = ThreadMode.POSTING)
    public void hideTip(Event event) {
        if (view.isShowing()) view.hide();
        tipShowing = false;
    }

    @Subscribe(eventType = "kubus://pay/notification/pay_tip_show", priority = 1, threadMode = ThreadMode.POSTING)
    public void showTip(Event event) {
        refreshTip();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // A sticky post lets subscribers that register later still read the last visibility state.
        Event event = new Event("kubus://pay/notification/pay_tip_visible_changed");
        HashMap<String, Object> map = new HashMap();
        map.put("visible", isVisible);
        event.data = map;
        mPlayerContext.getEventBus().postSticky(event);
    }

    @Override
    public void onPayClick() {
        // Uses the same mode numbering as the exposures in showTip; the click is logged before
        // checkLockAndPay runs.
        int payMode = getPayMode();
        if (payMode == 3) {
            utControlClick("click_pay_tip_vod");
        } else if (payMode == 2) {
            utControlClick("click_pay_tip_ticket");
        } else if (payMode == 1) {
            utControlClick("click_paybanner");
        } else if (payMode == 4) {
            utControlClick("click_pay_tip_edu_package");
        }
        checkLockAndPay();
    }

    @Override
    protected void onScreenModeChanged(int mode) {
        // Re-showing uses the components cached by the last parse without parsing again; the else
        // branch hides without clearing tipShowing.
        if (ModeManager.isSmallScreen(getPlayerContext()) && tipShowing) {
            showTip();
        } else {
            view.hide();
        }
    }

    private void setFull() {
        String tipText = buildTipText();
        if (!TextUtils.isEmpty(tipText)) {
            view.show();
            view.setText(tipText);
        } else {
            view.hide();
        }
    }

    @NonNull
    private String buildTipText() {
        StringBuilder sb = new StringBuilder();
        String title = titleLabel != null && !TextUtils.isEmpty(titleLabel.text) ? titleLabel.text : null;
        String button = buttonComponent != null && !TextUtils.isEmpty(buttonComponent.text) ? buttonComponent.text : null;
        if (title == null && button != null) {
            sb.append(button);
        } else if (title != null) {
            if (button == null) {
                sb.append(title);
            } else {
                sb.append(title).append(" ").append(button);
            }
        }
        return sb.toString();
    }

    @Override
    public void onRealVideoStart() {
        // No refresh once the activity is finishing.
        if (mActivity.isFinishing()) return;
        videoStarted = true;
        refreshTip();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        onRelease();
    }

    /**
     * Clears tipShowing, unlike onScreenModeChanged's hide, so the tip will not return until the
     * next refresh.
     */
    public void onRelease() {
        tipShowing = false;
        view.hide();
        videoStarted = false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!mActivity.isFinishing()) {
            // The hide is posted to the UI thread, and skipped once the activity is finishing.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hide();
                }
            });
        }
        return false;
    }

    @Subscribe(eventType = "kubus://function/notification/func_show_visible_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onFuncVisibilityChanged(Event event) {
        // Only an explicit visible=true hides; false or a missing value leaves the tip, and
        // tipShowing is kept, so a screen-mode change can restore it.
        if (event.data != null) {
            Map<String, Object> map = (Map) event.data;
            Boolean visible = (Boolean) map.get("visible");
            if (visible != null && visible) {
                view.hide();
            }
        }
    }

}
