package com.youku.arch.probe.plugins;

import android.content.Context;

import com.youku.arch.netinfo.NetCostInfo;

/** A probe that adds what it measures to a NetCostInfo and hands it on. */
public abstract class BasePlugin {
    protected final Context context;

    protected BasePlugin(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract NetCostInfo collect(NetCostInfo cost);
}
