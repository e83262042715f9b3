package com.youku.playerservice.axp;

import android.content.Context;

import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.vpm.Callable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration a player is made with: the app's context, the player source and ccode, the
 * DRM config, the network type of the play info requests, and the callable that answers the
 * player's questions to the app.
 */
public class AxpCore {
    private final Context context;
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private volatile String ccode;
    private volatile DrmConfig drmConfig;
    private volatile PlayDefinition.NetworkType networkType;
    private volatile Callable callable;

    public static AxpCore create(Context context, String playerSource) {
        AxpCore core = new AxpCore(context);
        core.putString("playerSource", playerSource);
        return core;
    }

    private AxpCore(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value != null) {
            values.put(key, value);
        } else {
            values.remove(key);
        }
    }

    public String getString(String key) {
        return key == null ? null : values.get(key);
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public DrmConfig getDrmConfig() {
        return drmConfig;
    }

    public void setDrmConfig(DrmConfig drmConfig) {
        this.drmConfig = drmConfig;
    }

    /** Null unless set; the requests then use their usual transport. */
    public PlayDefinition.NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(PlayDefinition.NetworkType networkType) {
        this.networkType = networkType;
    }

    public Callable getCallable() {
        return callable;
    }

    public void setCallable(Callable callable) {
        this.callable = callable;
    }
}
