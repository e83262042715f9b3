/*
 * Connects the player's event bus to the left-bottom tips. Each subscribed handler unpacks an
 * Event and forwards it to a LeftBottomTipsPresenter, which shares the TipsHolderView created in
 * the constructor. The constructor wires the view and presenter, replays any sticky show request
 * so a request posted before this plugin existed still takes effect, and only then registers on
 * the bus. Query events (current tips key, showing state and level) are answered through
 * eventBus.response. onDestroy unregisters from the bus and tears the presenter down. mHolderView
 * is filled only when the view reports inflation through the OnInflateListener callback.
 */
package com.yc.module.player.plugin.tipsview;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.util.PlayerLog;
import com.youku.player2.util.WatchTaskManager;
import com.yc.module.player.plugin.tipsview.leftbottom.LeftBottomTipsPresenter;

import java.util.HashMap;
import java.util.Map;

public class TipsPlugin extends AbsPlugin implements TipsPluginContract.Presenter, OnInflateListener {
    private static transient IpChange $ipChange;
    public static final String TAG = TipsConstants.TAG;

    /**
     * Created once in the constructor and shared with leftBottomHelper, so both the plugin and the
     * presenter act on the same layer.
     */
    private final TipsHolderView tipsHolderView;//使用LazyInflated
    /**
     * Final and assigned from a constructor call before any handler can run, so the null checks
     * below never see null after construction.
     */
    private final LeftBottomTipsPresenter leftBottomHelper;

    public TipsPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);

        // The placeholder is looked up by this plugin's mName, so the view takes the slot the
        // plugin manager reserved for this plugin.
        tipsHolderView = new TipsHolderView(
                playerContext.getActivity(),
                playerContext.getLayerManager(),
                config.getLayerId(),
                playerContext.getPluginManager().getViewPlaceholder(mName),
                config
        );
        leftBottomHelper = new LeftBottomTipsPresenter(playerContext, tipsHolderView, playerContext.getContext());
        mAttachToParent = true;

        // The presenter and the inflate listener are attached before the sticky replay and before
        // bus registration, so any handling that follows finds them in place.
        tipsHolderView.bindPresenter(this);
        tipsHolderView.setOnInflateListener(this);
        showStickyTips();
        // Registration comes last; from here on, the subscribed handlers can be called by the bus.
        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15250")) {
            $ipChange.ipc$dispatch("15250", new Object[]{this, event});
            return;
        }
        // Unregistering stops further events reaching this instance; the presenter is destroyed
        // even when no context is present.
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
        leftBottomHelper.onDestroy();
    }

    @Override
    public void onInflate() {
        if (AndroidInstantRuntime.support($ipChange, "15262")) {
            $ipChange.ipc$dispatch("15262", new Object[]{this});
            return;
        }
        // Runs once the lazy view inflates; until then mHolderView keeps whatever the superclass
        // set.
        mHolderView = tipsHolderView.getInflatedView();
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request",
            priority = 1000,
            threadMode = ThreadMode.MAIN)
    public void onNewRequst(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15273")) {
            $ipChange.ipc$dispatch("15273", new Object[]{this, event});
            return;
        }
        // Only logs; a new request does not reset or hide any tips here.
        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "on new request");
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",
            priority = 1,
            threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15275")) {
            $ipChange.ipc$dispatch("15275", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "on screen mode change");
        // event.data must be an Integer screen mode; any other type throws ClassCastException.
        if (leftBottomHelper != null)
            leftBottomHelper.onScreenModeChanged2((Integer) event.data);
    }

    @Subscribe(eventType = "kubus://player/notification/on_fold_screen_folded_mode_change",
            priority = 1,
            threadMode = ThreadMode.MAIN)
    public void onFoldScreenFoldedStatusChanged(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15257")) {
            $ipChange.ipc$dispatch("15257", new Object[]{this, event});
            return;
        }
        // only handled while in full screen
        if (leftBottomHelper != null && ModeManager.isFullScreen(mPlayerContext)) {
            leftBottomHelper.onFoldScreenFoldedStatusChanged();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15243")) {
            $ipChange.ipc$dispatch("15243", new Object[]{this, event});
            return;
        }
        // Unboxing throws NullPointerException on null data and ClassCastException on a
        // non-Boolean.
        boolean isShow = (Boolean) event.data;

        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "onControlShowChange() called ,isShow = [" + isShow + "]"
            );

        if (leftBottomHelper != null)
            leftBottomHelper.onControlShowChange2(isShow);
    }

    @Subscribe(eventType = {"kubus://multiscreen/notification/notify_multi_screen_entered"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onMultiScreenWillEnter(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15266")) {
            $ipChange.ipc$dispatch("15266", new Object[]{this, event});
            return;
        }
        // Tips are hidden only if the view is shown, the player is in multi-screen mode and the
        // current tips key is not "key_vip". For example, showing "key_vip" stays visible, while
        // any other key is hidden.
        if (tipsHolderView.isShow()) {
            if (ModeManager.isInMultiScreenMode(mPlayerContext)) {
                if (!"key_vip".equals(leftBottomHelper.getCurrentTipsKey())) {
                    tipsHolderView.hide();
                }
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/request_left_bottom_tips_show"},
            priority = 1000,
            threadMode = ThreadMode.MAIN)
    public void requestShowTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15310")) {
            $ipChange.ipc$dispatch("15310", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "request show tips");

        // parse data
        HashMap map = (HashMap) event.data;
        // event.data must be a HashMap, and null data throws at map.get. A value under "object"
        // that is not a TipsConfig is ignored.
        Object object = map.get("object");
        if (object instanceof TipsConfig) {
            if (leftBottomHelper != null)
                leftBottomHelper.requestShowTips((TipsConfig) object);
        }
    }

    private void showStickyTips() {
        if (AndroidInstantRuntime.support($ipChange, "15215")) {
            $ipChange.ipc$dispatch("15215", new Object[]{this});
            return;
        }
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return;
        }
        // The bus keeps the last show request as a sticky event; replaying it here lets a request
        // posted before construction still show its tips.
        Event stickyEvent = mPlayerContext.getEventBus().getStickyEvent("kubus://player/request/request_left_bottom_tips_show");
        if (stickyEvent == null) {
            return;
        }

        Object data = stickyEvent.data;
        // Unlike requestShowTips, the sticky data is type-checked. The instanceof test also
        // rejects null, so a malformed sticky event is skipped rather than thrown.
        if (!(data instanceof HashMap)) {
            return;
        }

        HashMap map = (HashMap) data;
        Object object = map.get("object");
        if (object instanceof TipsConfig) {
            if (leftBottomHelper != null) leftBottomHelper.requestShowTips((TipsConfig) object);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/request_left_bottom_tips_hide"},
            priority = 1000,
            threadMode = ThreadMode.MAIN)
    public void requestHideTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15304")) {
            $ipChange.ipc$dispatch("15304", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "request hide tips");

        // parse data
        HashMap map = (HashMap) event.data;
        // The tips key comes from "type"; a missing or empty key skips hiding, and a non-String
        // value throws ClassCastException.
        String key = (String) map.get("type");

        if (leftBottomHelper != null && !TextUtils.isEmpty(key))
            leftBottomHelper.hideTips(key);
    }

    @Subscribe(eventType = {"kubus://player/request/request_left_bottom_tips_force_hide"},
            priority = 1000,
            threadMode = ThreadMode.MAIN)
    public void requestForceHideTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15288")) {
            $ipChange.ipc$dispatch("15288", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "request force hide tips");

        // Hides whatever tips are showing, without reading any event data.
        if (leftBottomHelper != null)
            leftBottomHelper.hideCurrentTips();
    }

    @Subscribe(eventType = {"kubus://player/request/player_left_bottom_or_bottom_tips_hide"},
            priority = 1000,
            threadMode = ThreadMode.MAIN)
    public void requestHideOtherShowingTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15294")) {
            $ipChange.ipc$dispatch("15294", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "request force hide other showing tips");
        // tips types 102 and 100 keep the current tips
        if (event != null && event.data instanceof Map) {
            Map data = (Map) event.data;
            // Only an Integer under "tips_type" is checked. For example, 102 or 100 returns early
            // and keeps the current tips. 101, a missing key, a non-Integer value or null data all
            // fall through and hide the current tips.
            if (data.containsKey("tips_type")
                    && (data.get("tips_type") instanceof Integer)) {
                int tipsType = (int) data.get("tips_type");
                if (tipsType == 102
                        || tipsType == 100) {
                    return;
                }
            }
        }
        if (leftBottomHelper != null) {
            leftBottomHelper.hideCurrentTips();
        }
    }

    @Subscribe(eventType = {"kubus://player/request/request_left_bottom_get_current_show"},
            priority = 1000,
            threadMode = ThreadMode.MAIN)
    public void getCurrentShowTips(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15233")) {
            $ipChange.ipc$dispatch("15233", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG)
            PlayerLog.d(TAG, "request force hide tips");

        // Replies with null when there is no presenter, so the requester always receives a
        // response.
        String tipsKey = leftBottomHelper != null ? leftBottomHelper.getCurrentTipsKey() : null;
        mPlayerContext.getEventBus().response(event, tipsKey);
    }

    @Subscribe(eventType = {"kubus://player/request/request_is_left_bottom_tips_showing"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void isLeftBottomTipsShowing(Event requestEvent) {
        if (AndroidInstantRuntime.support($ipChange, "15239")) {
            $ipChange.ipc$dispatch("15239", new Object[]{this, requestEvent});
            return;
        }
        // The map stays empty when there is no presenter. Otherwise it carries "isShowing" and
        // "tipsLevel" from the presenter.
        HashMap<String, Object> data = new HashMap<>();
        if (leftBottomHelper != null) {
            data.put("isShowing", leftBottomHelper.isTipsShowing());
            data.put("tipsLevel", leftBottomHelper.getCurrentTipsLevel());
        }
        mPlayerContext.getEventBus().response(requestEvent, data);
    }

    /**
     * VicTips显示时，判断左下角是否需要关闭显示
     */
    @Subscribe(eventType = {"kubus://player/request/request_vic_tips_did_show"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onVicTipsShow(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15284")) {
            $ipChange.ipc$dispatch("15284", new Object[]{this, event});
            return;
        }
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "vic tips show, force hide tips");

        // Any exception, such as a ClassCastException when data is not a HashMap, is caught and
        // printed, so dispatch to other subscribers continues.
        try {
            // The level defaults to 0 when "tipsLevel" is missing or not an Integer.
            int tipsLevel = 0;
            HashMap map = (HashMap) event.data;
            if (map == null) {
                return;
            }

            Object object = map.get("tipsLevel");
            if (object instanceof Integer) {
                tipsLevel = (int) object;
            }
            if (PlayerLog.DEBUG) PlayerLog.d(TAG, "vic tips level: " + tipsLevel + ", mLeftBottomTipsPluginHelper.getShowTipsLevel():" + leftBottomHelper.getCurrentTipsLevel());
            // Equal levels also hide. For example, with left-bottom tips showing at level 2, a vic
            // level of 2 or 3 hides them, while 1 keeps them.
            if (leftBottomHelper != null) {
                // 如果左下角顶部正在显示,并且vic要显示的的tips级别>=左下角顶部的级别,关闭左下角顶部
                if (leftBottomHelper.isTipsShowing() && tipsLevel >= leftBottomHelper.getCurrentTipsLevel()) {
                    leftBottomHelper.hideCurrentTips();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = {"kubus://playtime/notification/notice_play_time_record_changed"}, priority = 1, sticky = true,
            threadMode = ThreadMode.POSTING)
    public void onTotalVVUpdated(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15278")) {
            $ipChange.ipc$dispatch("15278", new Object[]{this, event});
            return;
        }
        // Because the subscription is sticky, the last posted play-time record is delivered on
        // registration. Null data or a missing "value" does nothing, and a non-Integer value
        // returns early.
        Map<String, Object> data = (Map<String, Object>) event.data;
        if (data != null && data.containsKey("value")) {
            Object vvObj = data.get("value");
            if (!(vvObj instanceof Integer)) {
                return;
            }
            int playTimeLen = (int) vvObj;
            // The play-time length is passed unchanged to the shared WatchTaskManager together
            // with this player's context.
            WatchTaskManager.getInstance().onPlayTimeChanged(mPlayerContext, playTimeLen);
        }
    }

    @Override
    public PlayerContext getPlayContext() {
        if (AndroidInstantRuntime.support($ipChange, "15235")) {
            return (PlayerContext) $ipChange.ipc$dispatch("15235", new Object[]{this});
        }
        // Exposes the player context required by TipsPluginContract.Presenter.
        return mPlayerContext;
    }
}
