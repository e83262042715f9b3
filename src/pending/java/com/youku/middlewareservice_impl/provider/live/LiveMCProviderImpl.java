/*
 * Wraps one message-channel connection. init picks the MCEngine for an id and keeps the context;
 * connectMC opens a channel on that engine and relays its events and JSON-decoded messages to the
 * caller's callback; releaseChannel tears both down. init must run before connectMC, since
 * connectMC uses the stored engine and context.
 */
package com.youku.middlewareservice_impl.provider.live;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.youku.arch.util.LogUtils2;
import com.youku.live.messagechannel.callback.IMCChannelEventCallback;
import com.youku.live.messagechannel.callback.IMCDispatchMsgCallback;
import com.youku.live.messagechannel.callback.MCChannelEvent;
import com.youku.live.messagechannel.channel.MCChannel;
import com.youku.live.messagechannel.engine.MCEngine;
import com.youku.live.messagechannel.message.MCMessage;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.live.LiveMCProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LiveMCProviderImpl implements LiveMCProvider {
    private static final String TAG = "LiveMCHelper";

    private MCEngine mcEngine;
    private MCChannel mcChannel;
    /**
     * Id from the most recent connectMC call; releaseChannel destroys the channel by this id.
     */
    private String channelId;
    private Context context;

    @Override
    public void init(Context context, long mcId) {
        this.context = context;
        this.mcEngine = MCEngine.getInstance(mcId);
    }

    @Override
    public void connectMC(String channelId, OnMCChannelCallback callback) {
        this.channelId = channelId;

        // Closing any earlier channel first means a reconnect leaves at most one open channel per
        // instance.
        if (mcChannel != null) {
            mcChannel.close();
            mcChannel = null;
        }
        mcChannel = mcEngine.createChannel(context, channelId);
        // If the engine cannot create the channel, nothing is opened and the callback is never
        // invoked.
        if (mcChannel == null) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG, "mcChannel is null");
            }
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "mChannelId:" + channelId);
        }
        mcChannel.open(new IMCChannelEventCallback() {
            @Override
            public void onEvent(MCChannelEvent event, String desc, Map<String, Object> params) {
                if (callback != null) {
                    // Only the event's numeric code is passed on, not the event object; a null
                    // callback silently ignores events.
                    callback.onEvent(event.getCode(), desc, params);
                }
            }
        }, new IMCDispatchMsgCallback() {
            @Override
            public void onDispatch(MCMessage msg) {
                try {
                    // Payload bytes are decoded with the platform default charset; a payload that
                    // does not parse as a JSON object is printed and dropped, so the callback only
                    // ever receives parsed objects.
                    JSONObject jsonObject = new JSONObject(new String(msg.data));
                    if (callback != null) {
                        callback.onDispatch(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void releaseChannel() {
        try {
            if (mcChannel != null) {
                mcChannel.close();
            }
            // The channel is destroyed by the last connected id before the engine itself; any
            // exception during teardown is printed and swallowed.
            if (mcEngine != null) {
                mcEngine.destroyChannel(channelId);
                mcEngine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
