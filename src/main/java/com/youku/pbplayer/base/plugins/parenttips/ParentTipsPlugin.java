/*
 * Shows the current page's parent tip in a lazily inflated panel on the plugin's layer, and slides
 * that panel sideways to open or collapse it. Enable and disable events set a flag, while
 * player-prepared and page-turn events call refreshTips, which reads the current page's tips text
 * and shows the container collapsed or hides it. Taps on the panel's icon strip toggle it and post
 * clicked, show and hide events; thumb clicks, player-view clicks and Enter key-ups collapse it.
 * tipsView is assigned only by the inflate listener, so it stays null until the container has
 * inflated.
 */
package com.youku.pbplayer.base.plugins.parenttips;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.yc.childpbplayer.R;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.plugin.AbsPlugin;
import com.youku.pbplayer.player.view.LazyInflatedView;

import java.util.HashMap;

public class ParentTipsPlugin extends AbsPlugin {

    protected TipsView tipsView;
    protected IPlayer player;
    protected LazyInflatedView tipsContainer;
    /**
     * Set only by the enable and disable events; while it is false, refreshTips hides the
     * container whatever the page holds.
     */
    protected boolean tipsEnabled;

    public ParentTipsPlugin(PbPlayerContext context, PluginConfig2 config) {
        super(context, config);
        try {
            ViewGroup root = (ViewGroup) context.getLayerManager().getLayerById(config.getLayerId(),
                    context.getContext()).getUIContainer();

            tipsContainer = new LazyInflatedView(context.getContext(), root,
                    R.layout.parent_tips_layout);
            mAttachToParent = true;
            tipsContainer.setOnInflateListener(new LazyInflatedView.OnInflateListener() {
                @Override
                public void onInflate(View view) {
                    bindTipsView((TipsView) view);
                }

                public void bindTipsView(final TipsView tipsView) {
                    // The inflated view is kept both as the plugin's holder view and as tipsView,
                    // which refreshTips and the click handlers dereference.
                    mHolderView = tipsView;
                    ParentTipsPlugin.this.tipsView = tipsView;

                    tipsView.setListener(new TipsView.IconClickListener() {
                        @Override
                        public void onIconClicked() {
                            Event event = new Event("kubus://pb_player/notification/on_parent_tips_clicked");
                            // The data is the state being switched to: true when the content is
                            // currently slid away and is about to be shown.
                            event.data = !tipsView.isContentShowing();
                            mPlayerContext.getEventBus().post(event);
                            // The state is read before the hide or show animation starts, so it
                            // still reflects the position at the moment of the tap.
                            if (tipsView.isContentShowing()) {
                                hideTips(true);
                                mPlayerContext.getEventBus().post(
                                        new Event("kubus://pb_player/notification/on_parent_tips_hide"));
                            } else {
                                showTips();
                                mPlayerContext.getEventBus().post(
                                        new Event("kubus://pb_player/notification/on_parent_tips_show"));
                            }
                        }
                    });
                }
            });
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerContext.getEventBus().register(this);
        // Subscriptions start here, and refreshTips depends on the player cached on the next line.
        player = mPlayerContext.getPlayer();
    }

    @Subscribe(eventType = "kubus://pb_player/notification/parent_tips_enabled")
    public void onTipsEnabled(Event event) {
        // Repeated enable events are ignored, so a tip the user has opened is not refreshed and
        // collapsed again.
        if (tipsEnabled) {
            return;
        }

        tipsEnabled = true;
        refreshTips();
    }

    @Subscribe(eventType = "kubus://pb_player/notification/parent_tips_disabled")
    public void onTipsDisabled(Event event) {
        if (!tipsEnabled) {
            return;
        }

        tipsEnabled = false;
        refreshTips();
    }

    @Subscribe(eventType = {
            "kubus://pb_player/notification/on_player_prepared",
            "kubus://pb_player/notification/on_turned_to_next",
            "kubus://pb_player/notification/on_turned_to_previous",
            "kubus://pb_player/notification/on_turned_to_page"})
    public void onPlayerPrepared(Event event) {
        refreshTips();
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_thumb_icon_clicked")
    public void onThumbIconClicked(Event event) {
        hideTips(true);
    }

    @Subscribe(eventType = {
            "kubus://detail/notification/on_player_view_clicked",
            "kubus://activity/notification/on_activity_key_up"
    }, priority = 10)
    public void onPlayerContainerClicked(Event event) {
        // A player-view click always counts. A key-up counts only when its map data carries
        // KEYCODE_ENTER or KEYCODE_NUMPAD_ENTER under "key_code", so any other key, or a key-up
        // without map data, leaves handleEvent false.
        boolean handleEvent = "kubus://detail/notification/on_player_view_clicked".equals(event.type);
        if ("kubus://activity/notification/on_activity_key_up".equals(event.type)) {
            if (event.data != null && event.data instanceof HashMap) {
                int keyCode = (Integer) ((HashMap) event.data).get("key_code");
                handleEvent = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
            }
        }

        if (handleEvent && tipsContainer.isShow() && tipsView.isContentShowing()) {
            hideTips(true);
            // The event is released on the bus only when an open panel was actually collapsed.
            mPlayerContext.getEventBus().release(event);
        }
    }

    protected void refreshTips() {
        int state = player.getState();
        // For any other player state, the call leaves the container exactly as it was.
        if (state != 3 && state != 4) {
            return;
        }

        PageInfo pageInfo = player.getPlayerModel().getCurrentPage();
        if (!tipsEnabled || pageInfo == null
                || TextUtils.isEmpty(pageInfo.tips)) {
            tipsContainer.hide();
        } else {
            // For a new tip, the text is replaced, scrolled back to the top and collapsed without
            // animation. For example, a panel left open on one page arrives slid away on the next.
            tipsContainer.show();
            tipsView.setText(pageInfo.tips);
            tipsView.scrollTo(0, 0);
            hideTips(false);
        }
    }

    /**
     * Acts only while the container is shown and the content sits at translationX 0, so calling it
     * on an already collapsed panel does nothing. It moves the view along X by the
     * pb_tips_hide_move_y dimension, either over 300 ms or at once.
     */
    protected void hideTips(boolean animate) {
        if (tipsContainer.isShow() && tipsView.isContentShowing()) {
            int moveYDistance = mContext.getResources().getDimensionPixelSize(R.dimen.pb_tips_hide_move_y);
            if (animate) {
                tipsContainer.getInflatedView().animate().translationX(moveYDistance).setDuration(300).start();
            } else {
                tipsContainer.getInflatedView().setTranslationX(moveYDistance);
            }
        }
    }

    protected void showTips() {
        tipsContainer.show();
        // When the content is already at translation 0, only show() runs and no animation starts.
        if (!tipsView.isContentShowing()) {
            tipsContainer.getInflatedView().animate().translationX(0).setDuration(300).start();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy")
    public void onActivityDestroy(Event event) {
        // Unregisters this plugin from the event bus, so it receives no more events.
        mPlayerContext.getEventBus().unregister(this);
    }

}
