/*
 * Drives AR gift playback for one player from event-bus requests. The constructor registers the
 * instance on the player context's bus. prepare builds a resource from the event's file path and
 * render id and hands it to an OPRArGiftImpl; play and stop then start or stop the gift under the
 * render id kept from the last prepare. The gift engine is created lazily on the first prepare and
 * reused after that, so play and stop before any prepare do nothing. Engine callbacks with codes 0
 * to 999 become a playCompleted notification on the same bus carrying the code.
 */
package com.youku.player.plugins.argift;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.argift.ArGiftResource;
import com.youku.android.argift.IOPRArGiftEvent;
import com.youku.android.argift.OPRArGiftEventListener;
import com.youku.android.argift.OPRArGiftImpl;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.utils.AxpLogger;

import java.util.HashMap;
import java.util.Map;

public class ArGiftPlugin {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "a";
    // Player parameter key used to look up the render id when none is given
    public static final Integer renderIdKey = Integer.valueOf(2031);
    private PlayerContext mPlayerContext;
    private IPlayerService mPlayer;
    private String renderId;
    private IOPRArGiftEvent argiftEvent = null;
    private ArGiftResource argiftResource = null;
    /**
     * Receives engine callbacks. A code outside 0..999, for example -1 or 1000, is only logged in
     * debug builds and never posted, and nothing is posted once the player context is null.
     */
    private final OPRArGiftEventListener arGiftListener = new OPRArGiftEventListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onEvent(int code, String message) {
            IpChange ipChange = $ipChange;
            // When a patch is registered for this method id, the call goes to it with the same
            // arguments and the body below is skipped. The same guard opens every method in these
            // files except the constructors.
            if (AndroidInstantRuntime.support(ipChange, "754")) {
                ipChange.ipc$dispatch("754", new Object[]{this, Integer.valueOf(code), message});
                return;
            }
            if (AxpLogger.DEBUG) {
                AxpLogger.d(ArGiftPlugin.TAG, code + " " + message);
            }
            if (code > -1 && code < 1000 && ArGiftPlugin.this.mPlayerContext != null) {
                Event event = new Event("kubus://player/notification/ARGift/playCompleted");
                HashMap hashMap = new HashMap();
                hashMap.put("code", Integer.valueOf(code));
                event.data = hashMap;
                ArGiftPlugin.this.mPlayerContext.getEventBus().post(event);
            }
        }
    };

    /**
     * Registration happens at once, so the subscribed handlers can fire as soon as construction
     * ends; the player context must be non-null here.
     */
    public ArGiftPlugin(PlayerContext playerContext, IPlayerService iPlayerService) {
        this.mPlayer = iPlayerService;
        this.mPlayerContext = playerContext;
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/request/ARGift/prepare"}, priority = 1, threadMode = ThreadMode.POSTING)
    public synchronized void prepare(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "781")) {
            ipChange.ipc$dispatch("781", new Object[]{this, event});
            return;
        }
        if (this.argiftEvent == null) {
            this.argiftEvent = new OPRArGiftImpl(this.mPlayerContext.getContext());
        }
        if (this.argiftEvent != null) {
            Map map = (Map) event.data;
            // A null or empty data map skips setup entirely, leaving any earlier resource and
            // render id in place.
            if (!(map == null || map.isEmpty())) {
                String filePath = (String) map.get("filepath");
                String renderId = (String) map.get("renderid");
                // Without a render id in the event, the player's string parameter under
                // renderIdKey is used; String.valueOf turns a null result into the text "null"
                // instead of throwing.
                if (TextUtils.isEmpty(renderId)) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("key", renderIdKey);
                    renderId = String.valueOf(this.mPlayer.doAction("getParameterString", hashMap));
                }
                if (AxpLogger.DEBUG) {
                    AxpLogger.d(TAG, "path=" + filePath + ",renderid=" + renderId);
                }
                this.argiftResource = new ArGiftResource();
                this.argiftResource.path = filePath;
                // Stored so later play and stop calls address the same resource that is registered
                // with the engine just below.
                this.renderId = renderId;
                this.argiftEvent.SetArGiftListener(this.arGiftListener);
                this.argiftEvent.AddArGiftResource(renderId, this.argiftResource);
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/ARGift/play"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void play(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "780")) {
            ipChange.ipc$dispatch("780", new Object[]{this, event});
        } else if (this.argiftEvent != null) {
            // Uses the render id from the last prepare that had a data map; if there was none,
            // this passes null.
            this.argiftEvent.StartArGift(this.renderId);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/ARGift/stop"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void stop(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "785")) {
            ipChange.ipc$dispatch("785", new Object[]{this, event});
        } else if (this.argiftEvent != null) {
            this.argiftEvent.StopArGift(this.renderId);
        }
    }
}
