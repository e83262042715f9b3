/*
 * Bridges a mix rendering engine, OPRMixImpl, to the player's event buses. The engine is created
 * and initialized on the first real video start, taking its config from a player parameter when
 * mixConfig is empty. It is finished and dropped on player release, which allows a fresh init on
 * the next start. Between those events, the update, slide, click, mode-change and scene-update
 * requests unpack values from the event's data map and forward them to the engine. Engine
 * callbacks for view selection, element selection and errors are posted back as notifications on
 * the player context's bus. Requests that arrive while no engine exists are only logged.
 */
package com.youku.player.plugins.mix;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.mix2.IOPRMixEvent;
import com.youku.android.mix2.OPRMixImpl;
import com.youku.android.mix2.OPRMixListener;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

import java.util.HashMap;
import java.util.Map;

public class MixPlugin {
    private static transient /* synthetic */ IpChange $ipChange;
    // Player parameter key used to look up the mix config when none is set
    public static final Integer parameterKey = Integer.valueOf(2031);
    /**
     * A value set before the first real video start replaces the player parameter lookup. The
     * field is never cleared, so a re-init after release reuses whatever config the first init
     * used.
     */
    public String mixConfig;
    private IOPRMixEvent mixEvent = null;
    /**
     * True only between a successful init and the next release; it stops a second start
     * notification from initializing again.
     */
    private boolean mixInitialized = false;
    /**
     * Each callback packs its integers into a map and posts it on the player context's bus, not on
     * the bus passed to the constructor.
     */
    private OPRMixListener mixListener = new OPRMixListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onMixViewSelect(int oldPosition, int newPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2016")) {
                ipChange.ipc$dispatch("2016", new Object[]{this, Integer.valueOf(oldPosition), Integer.valueOf(newPosition)});
                return;
            }
            Event event = new Event("kubus://player/notification/mix/selected");
            HashMap hashMap = new HashMap();
            hashMap.put("oldPosition", Integer.valueOf(oldPosition));
            hashMap.put("newPosition", Integer.valueOf(newPosition));
            event.data = hashMap;
            MixPlugin.this.mPlayerContext.getEventBus().post(event);
            Log.d("mixPlugin", "onMixViewSelect succeed!");
        }

        @Override
        public void onMixViewSelectElement(int position, int elementTag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2017")) {
                ipChange.ipc$dispatch("2017", new Object[]{this, Integer.valueOf(position), Integer.valueOf(elementTag)});
                return;
            }
            Event event = new Event("kubus://player/notification/mix/selected_element");
            HashMap hashMap = new HashMap();
            hashMap.put("position", Integer.valueOf(position));
            hashMap.put("element_tag", Integer.valueOf(elementTag));
            event.data = hashMap;
            MixPlugin.this.mPlayerContext.getEventBus().post(event);
            Log.d("mixPlugin", "onMixViewSelect succeed!");
        }

        @Override
        public void onMixErrorReport(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2015")) {
                ipChange.ipc$dispatch("2015", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            Event event = new Event("kubus://player/notification/mix/error");
            HashMap hashMap = new HashMap();
            hashMap.put("error", Integer.valueOf(i));
            event.data = hashMap;
            MixPlugin.this.mPlayerContext.getEventBus().post(event);
            Log.d("mixPlugin", "onMixErrorReport succeed!");
        }
    };
    private IPlayerService mPlayer;
    private PlayerContext mPlayerContext;

    public MixPlugin(PlayerContext playerContext, IPlayerService iPlayerService, EventBus eventBus) {
        this.mPlayer = iPlayerService;
        this.mPlayerContext = playerContext;
        // Picks a bus in this order: the argument, then the context's axpCoreEventBus entry, then
        // the context's own bus. The instance is registered on the chosen bus and also on the
        // context bus, so requests posted on either one reach the handlers.
        if (eventBus == null) {
            eventBus = (EventBus) playerContext.get("axpCoreEventBus");
        }
        if (eventBus == null) {
            eventBus = this.mPlayerContext.getEventBus();
        }
        eventBus.register(this);
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/request/mix/update"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void updateMixData(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2089")) {
            ipChange.ipc$dispatch("2089", new Object[]{this, event});
        } else if (this.mixEvent == null) {
            Log.d("mixPlugin", "not init!");
        } else {
            try {
                // The data must be a Map holding a String under mix_info. Data that is not a map
                // throws ClassCastException before the engine is called, and the exception is
                // caught and printed. The listener is set again after each update.
                this.mixEvent.updateMix((String) ((Map) event.data).get("mix_info"));
                this.mixEvent.SetMixListener(this.mixListener);
                Log.d("mixPlugin", "updateMixData!");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/mix/slide"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void slideMixData(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2088")) {
            ipChange.ipc$dispatch("2088", new Object[]{this, event});
        } else if (this.mixEvent == null) {
            Log.d("mixPlugin", "not init!");
        } else {
            try {
                Map map = (Map) event.data;
                // Each key must hold a boxed value of exactly the cast type. For example, an
                // Integer under xOffset or a missing accY throws ClassCastException or
                // NullPointerException; the catch prints it and the slide is dropped.
                this.mixEvent.slideMix(((Float) map.get("xOffset")).floatValue(), ((Float) map.get("yOffset")).floatValue(), ((Float) map.get("accX")).floatValue(), ((Float) map.get("accY")).floatValue(), ((Integer) map.get("state")).intValue());
                Log.d("mixPlugin", "slideMixData!");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/mix/click"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void clickMixData(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2019")) {
            ipChange.ipc$dispatch("2019", new Object[]{this, event});
        } else if (this.mixEvent == null) {
            Log.d("mixPlugin", "not init!");
        } else {
            try {
                Map map = (Map) event.data;
                // x and y must both be Floats; a missing or mistyped value drops the click through
                // the same catch.
                this.mixEvent.clickMix(((Float) map.get("x")).floatValue(), ((Float) map.get("y")).floatValue());
                Log.d("mixPlugin", "clickMixData!");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/mix/info/change/mode"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void changeModeMixData(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2018")) {
            ipChange.ipc$dispatch("2018", new Object[]{this, event});
        } else if (this.mixEvent == null) {
            Log.d("mixPlugin", "not init!");
        } else {
            try {
                Map map = (Map) event.data;
                // type must be an Integer, while a missing sceneId simply passes null to the
                // engine.
                this.mixEvent.changeModeMix(((Integer) map.get("type")).intValue(), (String) map.get("sceneId"));
                Log.d("mixPlugin", "changeModeMixData!");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/mix/updateScene"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void updateSceneMixData(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2090")) {
            ipChange.ipc$dispatch("2090", new Object[]{this, event});
        } else if (this.mixEvent == null) {
            Log.d("mixPlugin", "not init!");
        } else {
            try {
                String mixInfo = (String) ((Map) event.data).get("mix_info");
                Log.d("mixPlugin", "updateSceneMixData!");
                // The log line comes before the engine call, so it appears even when
                // updateSceneMix throws.
                this.mixEvent.updateSceneMix(mixInfo);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public synchronized void onMixPlayerInit(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2076")) {
            ipChange.ipc$dispatch("2076", new Object[]{this, event});
        } else if (this.mixInitialized) {
            Log.d("mixPlugin", "MixPlugin has init!");
        } else {
            try {
                if (this.mixEvent == null) {
                    this.mixEvent = new OPRMixImpl(null);
                    if (TextUtils.isEmpty(this.mixConfig)) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("key", parameterKey);
                        // String.valueOf turns a null parameter into the text "null", and that
                        // text then becomes the config.
                        this.mixConfig = String.valueOf(this.mPlayer.doAction("getParameterString", hashMap));
                    }
                    // The listener is attached before initMix, so callbacks raised during init
                    // already have a receiver.
                    this.mixEvent.SetMixListener(this.mixListener);
                    this.mixEvent.initMix(this.mixConfig);
                    this.mixInitialized = true;
                    Log.d("mixPlugin", "MixPlugin init!");
                }
            } catch (Exception e2) {
                this.mixEvent = null;
                e2.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, threadMode = ThreadMode.POSTING)
    public void onMixPlayerFini(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2075")) {
            ipChange.ipc$dispatch("2075", new Object[]{this, event});
            return;
        }
        try {
            if (this.mixEvent != null) {
                // After finiMix, both fields reset so the next real video start builds a fresh
                // engine. If finiMix throws, the engine and the flag are kept as they were.
                this.mixEvent.finiMix();
                this.mixEvent = null;
                this.mixInitialized = false;
                Log.d("mixPlugin", "MixPlugin fini!");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
