/*
 * Application base class that runs MultiDexInstaller.install inside attachBaseContext, which
 * Android calls before onCreate.
 */
package com.dalroria.android.multidex;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MultiDexApplication extends Application {
    private static transient IpChange $ipChange;

    @Override
    protected void attachBaseContext(Context base) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16898")) {
            ipChange.ipc$dispatch("16898", new Object[]{this, base});
            return;
        }
        // super runs first so the base context is already attached when install receives this.
        super.attachBaseContext(base);
        MultiDexInstaller.install(this);
    }
}
