/*
 * Receives player event-bus notifications and requests about the left-bottom tips and hands them
 * to the LeftBottomTipsPresenter in leftBottomTipsHelper, which tracks the current tip's key,
 * level and visibility. Request events carry their arguments in a map in event.data under keys
 * such as "object", "type", "tips_type" and "tipsLevel". Query events are answered through the
 * event bus's response call. The destroy notification unregisters the plugin from the bus.
 * Play-time record changes bypass the tips entirely and go to WatchTaskManager.
 */
package com.youku.player2.plugin.tipsview;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.tipsview.leftbottom.LeftBottomTipsPresenter;
import com.youku.player2.util.WatchTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the inflate listener for the tips view and as the contract's presenter, whose only shown
 * duty is exposing the player context.
 */
public class TipsPlugin extends AbsPlugin implements OnInflateListener, TipsPluginContract.Presenter {
    private static transient IpChange $ipChange;
    /**
     * Owns the tip state; every show, hide and query decision below is delegated to it.
     */
    private LeftBottomTipsPresenter leftBottomTipsHelper;
    public static final String TAG = TipsConstants.TAG;
    private TipsView tipsView;

    protected TipsPlugin() {
        super(null, null);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", threadMode = ThreadMode.POSTING, priority = 1)
    public void onDestroy(Event event) {
        // When $ipChange supports this method id, the call is handed to it with this and the
        // event, and the body below does not run; every method opens with the same guard under its
        // own id.
        if (AndroidInstantRuntime.support($ipChange, "30086")) {
            $ipChange.ipc$dispatch("30086", new Object[]{this, event});
            return;
        }
        // Unregistering comes first so that no further bus events reach this plugin while the
        // helper releases its own state.
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
        leftBottomTipsHelper.onDestroy();
    }


    @Override
    public void onInflate() {
        if (AndroidInstantRuntime.support($ipChange, "30089")) {
            $ipChange.ipc$dispatch("30089", new Object[]{this});
            return;
        }
        // mHolderView can only be taken from tipsView after the lazy layout has inflated, which is
        // why it is set here rather than at construction.
        mHolderView = tipsView.getInflatedView();
    }


    @Subscribe(eventType = "kubus://player/notification/on_new_request", threadMode = ThreadMode.MAIN, priority = 1000)
    public void onNewRequst(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30092")) {
            $ipChange.ipc$dispatch("30092", new Object[]{this, event});
            return;
        }
        // Only logs; a new request does not reset or hide the current tip here.
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "on new request");
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.MAIN, priority = 1)
    public void onScreenModeChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30093")) {
            $ipChange.ipc$dispatch("30093", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "on screen mode change");
        }
        if (leftBottomTipsHelper != null) {
            // The cast assumes event.data is an Integer screen mode; any other type throws
            // ClassCastException before the helper is reached.
            leftBottomTipsHelper.onScreenModeChanged3((Integer) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_fold_screen_folded_mode_change", threadMode = ThreadMode.MAIN, priority = 1)
    public void onFoldScreenFoldedStatusChanged(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30088")) {
            $ipChange.ipc$dispatch("30088", new Object[]{this, event});
            return;
        }
        // Fold changes matter only in full screen; in any other mode the event is ignored.
        if (leftBottomTipsHelper != null && ModeManager.isFullScreen(mPlayerContext)) {
            leftBottomTipsHelper.onFoldScreenFoldedStatusChanged();
        }
    }


    @Subscribe(eventType = "kubus://player/notification/notify_control_show_change", threadMode = ThreadMode.POSTING, priority = 1)
    public void onControlShowChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30085")) {
            $ipChange.ipc$dispatch("30085", new Object[]{this, event});
            return;
        }
        // Unboxing cast: a null or non-Boolean payload throws here, before logging or the helper
        // run.
        boolean isShow = (boolean) event.data;
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "onControlShowChange() called ,isShow = [" + isShow + "]");
        }
        if (leftBottomTipsHelper != null) {
            leftBottomTipsHelper.onControlShowChange3(isShow);
        }
    }

    @Subscribe(eventType = "kubus://multiscreen/notification/notify_multi_screen_entered", threadMode = ThreadMode.POSTING, priority = 1)
    public void onMultiScreenWillEnter(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30091")) {
            $ipChange.ipc$dispatch("30091", new Object[]{this, event});
            return;
        }
        if (tipsView.isShow()) {//当show显示的时候再调用hide，否则会初始化view
            // Hides only in multi-screen mode, and only when the current tip's key is not
            // "key_vip", so a tip with that key stays on screen.
            if (ModeManager.isInMultiScreenMode(mPlayerContext)
                    && !"key_vip".equals(leftBottomTipsHelper.getCurrentTipsKey())) {
                //hide tips
                tipsView.hide();
            }
        }
    }


    @Subscribe(eventType = "kubus://player/request/request_left_bottom_tips_show", threadMode = ThreadMode.MAIN, priority = 1000)
    public void requestShowTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30106")) {
            $ipChange.ipc$dispatch("30106", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "request show tips");
        }
        // event.data must be a HashMap; an "object" entry that is missing or not a TipsConfig
        // makes the request a silent no-op.
        Object object = ((HashMap<String, Object>) event.data).get("object");
        if (object instanceof TipsConfig && leftBottomTipsHelper != null) {
            leftBottomTipsHelper.requestShowTips((TipsConfig) object);
        }
    }

    @Subscribe(eventType = "kubus://player/request/request_left_bottom_tips_hide", threadMode = ThreadMode.MAIN, priority = 1000)
    public void requestHideTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30105")) {
            $ipChange.ipc$dispatch("30105", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "request hide tips");
        }
        String type = (String) ((HashMap<String, Object>) event.data).get("type");
        // A missing or empty "type" hides nothing.
        if (leftBottomTipsHelper != null && !TextUtils.isEmpty(type)) {
            leftBottomTipsHelper.hideTips(type);
        }
    }

    @Subscribe(eventType = "kubus://player/request/request_left_bottom_tips_force_hide", threadMode = ThreadMode.MAIN, priority = 1000)
    public void requestForceHideTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30100")) {
            $ipChange.ipc$dispatch("30100", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "request force hide tips");
        }
        if (leftBottomTipsHelper != null) {
            // Unlike requestHideTips, this hides whatever tip is current without checking its
            // type.
            leftBottomTipsHelper.hideCurrentTips();
        }
    }

    @Subscribe(eventType = "kubus://player/request/player_left_bottom_or_bottom_tips_hide", threadMode = ThreadMode.MAIN, priority = 1000)
    public void requestHideOtherShowingTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30103")) {
            $ipChange.ipc$dispatch("30103", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "request force hide other showing tips");
        }
        // A "tips_type" of 100 or 102 returns early and leaves the current tip; any other Integer,
        // a non-Integer value, a missing key or non-map data falls through and hides it. For
        // example {"tips_type": 101} hides, {"tips_type": 100} does not.
        if (event != null && event.data instanceof Map) {
            Map map = (Map) event.data;
            if (map.containsKey("tips_type") && map.get("tips_type") instanceof Integer) {
                int tipsType = (int) map.get("tips_type");
                if (tipsType == 102 || tipsType == 100) {
                    return;
                }
            }
        }
        if (null != leftBottomTipsHelper) {
            leftBottomTipsHelper.hideCurrentTips();
        }
    }

    @Subscribe(eventType = "kubus://player/request/request_left_bottom_get_current_show", threadMode = ThreadMode.MAIN, priority = 1000)
    public void getCurrentShowTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30079")) {
            $ipChange.ipc$dispatch("30079", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "request force hide tips");
        }
        // Stays null when there is no helper, so the caller still gets a response, just a null
        // key.
        String response = null;
        if (leftBottomTipsHelper != null) {
            response = leftBottomTipsHelper.getCurrentTipsKey();
        }
        // Always responds, even with null, so the requester is never left without an answer.
        mPlayerContext.getEventBus().response(event, response);
    }

    @Subscribe(eventType = "kubus://player/request/request_is_left_bottom_tips_showing", threadMode = ThreadMode.POSTING, priority = 1)
    public void isLeftBottomTipsShowing(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30083")) {
            $ipChange.ipc$dispatch("30083", new Object[]{this, event});
            return;
        }
        // With no helper the map is sent empty, so callers must cope with missing "isShowing" and
        // "tipsLevel" keys.
        Map<String, Object> response = new HashMap<>();
        if (leftBottomTipsHelper != null) {
            response.put("isShowing", leftBottomTipsHelper.isTipsVisible());
            response.put("tipsLevel", leftBottomTipsHelper.getCurrentTipsLevel());
        }
        mPlayerContext.getEventBus().response(event, response);
    }

    @Subscribe(eventType = "kubus://player/request/request_vic_tips_did_show", threadMode = ThreadMode.POSTING, priority = 1)
    public void onVicTipsShow(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30097")) {
            $ipChange.ipc$dispatch("30097", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "vic tips show, force hide tips");
        }
        // Any exception from a malformed payload, such as data that is not a HashMap, is caught
        // and printed rather than thrown back into the bus.
        try {
            HashMap<String, Object> rootMap = (HashMap<String, Object>) event.data;
            if (rootMap == null) {
                return;
            }
            // Defaults to 0 when "tipsLevel" is absent or not an Integer.
            int tipsLevel = 0;
            Object tipsLevelObj = rootMap.get("tipsLevel");
            if (tipsLevelObj instanceof Integer) {
                tipsLevel = (int) tipsLevelObj;
            }
            if (LogUtils2.DEBUG && leftBottomTipsHelper != null) {
                LogUtils2.d(TAG, "vic tips level: " + tipsLevel + ", mLeftBottomTipsPluginHelper.getShowTipsLevel():" + leftBottomTipsHelper.getCurrentTipsLevel());
            }
            if (leftBottomTipsHelper != null && leftBottomTipsHelper.isTipsVisible()) {
                // The incoming tip wins ties: a level of 2 against a current level of 2 or 1 hides
                // the current tip, while a level of 1 against 2 leaves it. With the default 0 it
                // hides only a current tip whose level is 0 or below.
                if (tipsLevel >= leftBottomTipsHelper.getCurrentTipsLevel()) {
                    leftBottomTipsHelper.hideCurrentTips();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(eventType = "kubus://playtime/notification/notice_play_time_record_changed", threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onTotalVVUpdated(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30095")) {
            $ipChange.ipc$dispatch("30095", new Object[]{this, event});
            return;
        }
        Map<String, Object> rootMap = (Map<String, Object>) event.data;
        // A missing map or "value" key, or a non-Integer value, is dropped without touching
        // WatchTaskManager.
        if (rootMap == null || !rootMap.containsKey("value")) {
            return;
        }
        Object rawValue = rootMap.get("value");
        if (!(rawValue instanceof Integer)) {
            return;
        }
        int value = (int) rawValue;
        // Forwards the play-time value together with this player's context to the shared
        // WatchTaskManager instance.
        WatchTaskManager.getInstance().onPlayTimeChanged(mPlayerContext, value);
    }

    @Override
    public PlayerContext getPlayContext() {
        if (AndroidInstantRuntime.support($ipChange, "30081")) {
            return (PlayerContext) $ipChange.ipc$dispatch("30081", new Object[]{this});
        }
        // Returns the context inherited from AbsPlugin, which the view side of the contract uses
        // to reach the player.
        return mPlayerContext;
    }

}
