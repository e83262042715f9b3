/*
 * Sets up push at application start and later binds the device or a tag. init must run first: it
 * passes pushMode and ChildAgooService's class name to j, then registers with a callback whose
 * success sets registered. bindTag checks that flag and does nothing before registration succeeds,
 * while bindDevice sends its request regardless. Both bind calls use BindCallback(true), so their
 * outcomes are only logged.
 */
package com.dalroria.android.push;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.AccsException;
import com.taobao.agoo.i_2;
import com.taobao.agoo.j;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

public final class PushBootstrap {
    // Instant-patch hook: when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;
    /**
     * Passed unchanged to j.l; nothing in these files changes it from 0.
     */
    private static int pushMode = 0;
    /**
     * Set once by the registration success callback and never reset; only bindTag reads it.
     */
    private static boolean registered = false;

    public static void init(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "5913")) {
            $ipChange.ipc$dispatch("5913", new Object[]{application});
            return;
        }
        j.l(application, pushMode);
        // Names ChildAgooService by a string literal, so renaming or moving that class needs this
        // updated too.
        j.bT("com.dalroria.android.push.ChildAgooService");
        try {
            j.a(application, "default", "YOUR_APP_KEY", null, null, new i_2() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(String s) {
                    if (AndroidInstantRuntime.support($ipChange, "6304")) {
                        $ipChange.ipc$dispatch("6304", new Object[]{this, s});
                        return;
                    }
                    PushBootstrap.registered = true;
                    Logger2.debug("onShowSuccess" + s);
                }

                @Override
                public void onFailure(String s, String s1) {
                    if (AndroidInstantRuntime.support($ipChange, "6301")) {
                        $ipChange.ipc$dispatch("6301", new Object[]{this, s, s1});
                        return;
                    }
                    Logger2.debug("onFailure" + s + s1);
                }
            });
        } catch (AccsException e) {
            // The exception is only printed; registered stays false, so later bindTag calls are
            // ignored.
            e.printStackTrace();
        }
    }

    public static void bindTag(String tag) {
        if (AndroidInstantRuntime.support($ipChange, "5965")) {
            $ipChange.ipc$dispatch("5965", new Object[]{tag});
        } else if (registered) {
            j.a(AppInfo2.getApplication(), tag, new BindCallback(true));
        }
    }

    public static void bindDevice() {
        if (AndroidInstantRuntime.support($ipChange, "5962")) {
            $ipChange.ipc$dispatch("5962", new Object[0]);
            return;
        }
        try {
            j.a(AppInfo2.getApplication(), new BindCallback(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
