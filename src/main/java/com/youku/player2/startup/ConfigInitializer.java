/*
 * Installs a ConfigFetcher provider built from the given Context the first time initConfigFetcher
 * runs, and a volatile flag makes later calls skip it.
 */
package com.youku.player2.startup;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.media.arch.instrumentsext.ApsGetterFactory;

/**
 * Registers the config provider with {@link ConfigFetcher} once per process.
 */
public class ConfigInitializer {
    private static transient IpChange $ipChange;

    private static volatile boolean initialized;

    public static void initConfigFetcher(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26317")) {
            change.ipc$dispatch("26317", new Object[]{context});
            // Returns so a dispatched call does not also run the registration below.
            return;
        }
        if (!initialized) {
            ConfigFetcher.setProvider(new ApsGetterFactory.FactoryProvider(context));
            // Set only after setProvider returns, so if it throws, the flag stays false and the
            // next call tries again.
            initialized = true;
        }
    }
}
