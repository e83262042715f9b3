/*
 * Base activity that hosts one player in playerContainer and passes lifecycle calls on to it.
 * Subclasses supply the plugin resource name and the full or small container sizing. initPlayData
 * builds the PlayerInstance, registers this activity on the player event bus and the manager, and
 * adds the player view to the container. Mode events from the bus resize the container, and
 * configuration changes are posted back to the bus. onDestroy removes both registrations.
 * onConfigurationChanged, onActivityResult and onBackPressed use playerInstance without a null
 * check, so initPlayData must run, with playerContainer set, before they fire.
 */
package com.yc.module.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;

/**
 * 带播放器的Activity基类
 */
public abstract class ChildBasePlayerActivity extends ChildBaseActivity {
    /**
     * When AndroidInstantRuntime.support accepts this for a key, the method forwards to
     * ipc$dispatch and skips its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Must be set by the subclass before initPlayData, which adds the player view into it.
     */
    protected ViewGroup playerContainer;
    /**
     * Null until initPlayData; the lifecycle forwarders check for that.
     */
    protected PlayerInstance playerInstance;

    private static final String TAG = "ChildBasePlayerActivity";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "370")) {
            change.ipc$dispatch("370", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Passes the new Configuration to player-side subscribers through the bus.
        Event event = new Event("kubus://child/notification/orientation_change");
        event.data = newConfig;
        playerInstance.getPlayerContext().getEventBus().post(event);
    }

    protected void initPlayData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "321")) {
            change.ipc$dispatch("321", new Object[]{this});
            return;
        }
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + getPluginXmlName());
        playerInstance = new ChildPlayerInstance("vertical");
        playerInstance.release(false);
        playerInstance.initPlayerContext(this, uri, "1");
        PlayerContext playerContext = playerInstance.playerHolder;
        //注册事件
        playerContext.getEventBus().register(this);
        // The registration above lets onChange2Small and onChange2Full receive bus events;
        // onDestroy undoes it.
        playerContext.getPlayerConfig().setPlayerType(1);
        // Registered under its context; onDestroy unregisters with the same context.
        PlayerInstanceManager.register(playerContext, playerInstance);

        playerInstance.detachPlugins();
        // Ads are turned off for this player by passing false to initData.
        boolean isAdEnable = false;
        playerInstance.initData(isAdEnable, null, null, true);
        View containerView = playerContext.getPlayerContainerView();
        // The player view goes in last, after data setup, into the container the subclass
        // provides.
        playerContainer.addView(containerView);
    }


    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "372")) {
            change.ipc$dispatch("372", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Skipped when initPlayData never ran. Cleanup runs after super: unregister from the
        // manager, unregister from the bus, then let the instance handle this activity's
        // destruction.
        if (playerInstance != null) {
            PlayerContext playerContext = playerInstance.getPlayerContext();
            PlayerInstanceManager.unregister(playerContext);
            if (playerContext != null && playerContext.getEventBus() != null) {
                playerContext.getEventBus().unregister(ChildBasePlayerActivity.this);
            }
            playerInstance.onActivityDestroy(this);
        }
    }

    /**
     * 播放器最小化
     */
    @Subscribe(eventType = "kubus://child/notification/change_container_to_small", priority = 1, threadMode = ThreadMode.POSTING, sticky = true)
    public void onChange2Small(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "361")) {
            change.ipc$dispatch("361", new Object[]{this, event});
            return;
        }
        // Delivered on the posting thread, so the container is resized during the post itself.
        setPlayerContainerLayout(false);
    }

    /**
     * 播放器全屏
     */
    @Subscribe(eventType = "kubus://child/notification/change_container_to_full", priority = 1, threadMode = ThreadMode.POSTING, sticky = true)
    public void onChange2Full(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "360")) {
            change.ipc$dispatch("360", new Object[]{this, event});
            return;
        }
        // true asks the subclass to size the container for full screen.
        setPlayerContainerLayout(true);
    }

    /**
     * 设置播放布局大小
     *
     * @param flag true=全屏 false=非全屏
     */
    protected abstract void setPlayerContainerLayout(boolean flag);


    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "357")) {
            change.ipc$dispatch("357", new Object[]{this});
            return;
        }
        // In full screen, Back only switches the player to mode 0 and keeps the activity open;
        // otherwise normal back handling runs.
        if (isVideoFullScreen()) {
            ModeManager.changeScreenMode(playerInstance.playerHolder, 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "371")) {
            change.ipc$dispatch("371", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Passed on only if an instance already exists when the activity is created.
        if (playerInstance != null) {
            playerInstance.onActivityCreate(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "353")) {
            change.ipc$dispatch("353", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        playerInstance.log(TAG, "onActivityResult");
        // Request codes 100, 1122 and 1123 make the player replay; any other result is only
        // logged.
        if (requestCode == 100
                || requestCode == 1122
                || requestCode == 1123
                ) {
            playerInstance.replay();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "403")) {
            change.ipc$dispatch("403", new Object[]{this, hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (playerInstance != null) {
            playerInstance.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "402")) {
            change.ipc$dispatch("402", new Object[]{this});
            return;
        }
        super.onResume();
        // Resume and pause are passed on only once an instance exists.
        if (playerInstance != null) {
            playerInstance.onResume();
        }
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "401")) {
            change.ipc$dispatch("401", new Object[]{this});
            return;
        }
        super.onPause();
        if (playerInstance != null) {
            playerInstance.onPause();
        }
    }

    private boolean isVideoFullScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "326")) {
            return (Boolean) change.ipc$dispatch("326", new Object[]{this});
        }
        // Reads the mode from the player context, so playerInstance must already be set.
        return ModeManager.isFullScreen(playerInstance.playerHolder);
    }

    /**
     * Raw resource name used to build the plugin URI in initPlayData.
     */
    protected abstract String getPluginXmlName();
}
