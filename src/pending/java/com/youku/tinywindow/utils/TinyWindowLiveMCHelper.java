/*
 * Opens a live message channel for a room and tells a listener when the channel reports that the
 * live has closed. openChannel uses either the shared channel manager or a direct engine channel,
 * chosen by a remote config switch that defaults to true. closeChannel releases whichever handle
 * was opened and clears it. Incoming messages are ignored; only channel events are acted on.
 */
package com.youku.tinywindow.utils;

import android.content.Context;

import com.youku.core.context.AppContext;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;
import com.youku.live.messagechannel.callback.IMCChannelEventCallback;
import com.youku.live.messagechannel.callback.IMCDispatchMsgCallback;
import com.youku.live.messagechannel.channel.MCChannel;
import com.youku.live.messagechannel.engine.MCEngine;
import com.youku.live.messagechannel.manager.ChannelManager;
import com.youku.live.messagechannel.manager.IChannelItem;

public class TinyWindowLiveMCHelper {

    private Context appContext;
    private MCChannel mcChannel;
    private IChannelItem channelItem;
    private LiveStatusListener liveStatusListener;

    public TinyWindowLiveMCHelper(LiveStatusListener liveStatusListener) {
        appContext = AppContext.getApplicationContext();
        this.liveStatusListener = liveStatusListener;
    }

    public void openChannel(long liveId, String roomId) {
        IMCChannelEventCallback channelEventCallback = new IMCChannelEventCallback() {
            @Override
            public void onEvent(String s, int i, String s1, String s2) {
                // Only an event whose third argument equals "live.close" calls onLiveStopped.
                // Other events are dropped, and nothing happens if no listener was given.
                if ("live.close".equals(s1)) {
                    if (liveStatusListener != null) liveStatusListener.onLiveStopped();
                }
            }
        };
        // Messages arrive here but are discarded.
        IMCDispatchMsgCallback msgCallback = new IMCDispatchMsgCallback() {
            @Override
            public void onDispatchMsg(String s, int i, String s1, String s2, int i1, byte[] bytes) {

            }
        };
        // The switch is read on every open. Which of the two fields gets set decides what
        // closeChannel later releases.
        if (isChannelManagerEnabled()) {
            channelItem = ChannelManager.getInstance().open(appContext, liveId, roomId, "", channelEventCallback, msgCallback);
        } else {
            mcChannel = MCEngine.getInstance(liveId).createChannel(appContext, roomId);
            mcChannel.open(channelEventCallback, msgCallback);
        }
    }

    /**
     * Each handle is closed and cleared separately, so a repeat call, or a call before
     * openChannel, does nothing. A second openChannel without a close in between replaces the
     * stored handle, and only the newer handle is closed here.
     */
    public void closeChannel() {
        if (mcChannel != null) {
            mcChannel.close();
            mcChannel = null;
        }
        if (channelItem != null) {
            ChannelManager.getInstance().close(channelItem);
            channelItem = null;
        }
    }

    public static boolean isChannelManagerEnabled() {
        // Reads the boolean for the shown group and key from the remote config service; it is true
        // when no value is set.
        return ((IRemoteConfig) Dsl.getService(IRemoteConfig.class)).getBoolean("live_platform_issues", "fixIssue34662430", true);
    }

    /**
     * Called from the channel event callback when a "live.close" event arrives.
     */
    public interface LiveStatusListener {
        void onLiveStopped();
    }
}
