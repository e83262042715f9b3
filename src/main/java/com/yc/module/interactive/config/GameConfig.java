/*
 * Supplies game settings. It picks an auth code by app variant, reads a loop type and jump-physics
 * values from the switch-config service, and returns two feature flags that are fixed at false.
 * The two switch-config readers catch any exception. So callers get the default loop type, or a
 * jump config whose fields are left unassigned, when the setting is missing, too short or holds a
 * bad number.
 */
package com.yc.module.interactive.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.ISwitchConfig;

public class GameConfig {
    private static transient IpChange $ipChange;

    @NonNull
    public static String getAuthCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27774")) {
            return (String) change.ipc$dispatch("27774", new Object[0]);
        }

        String highDefinitionCode = "YOUR_DEFAULT_AUTH_CODE";
        String uCrearXXYKCode = "YOUR_XXYK_AUTH_CODE";
        String highDefinitionCodeYK = "YOUR_HUAWEI_AUTH_CODE";

        // The variant check runs first, so a variant build gets its own code even if its package
        // name also matches. Otherwise the package name chooses between the other two codes.
        if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
            return uCrearXXYKCode;
        } else if ("com.huawei.hwvplayer.youku".equals(AppInfo2.getAppPackageName())) {
            return highDefinitionCodeYK;
        } else {
            return highDefinitionCode;
        }
    }

    public static int getLoopType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27772")) {
            return (Integer) change.ipc$dispatch("27772", new Object[0]);
        }

        // The default is 3. It is kept for an empty value, for "new", for any unrecognised string,
        // and for any exception thrown by the lookup or the cast.
        int loopType = 3;
        try {
            String loopTypeStr = (String) ServiceManager.getService(ISwitchConfig.class).getWhatConfig("ChildHDGameConfig$game_android_loop_type");
            if (TextUtils.isEmpty(loopTypeStr) || "new".equals(loopTypeStr)) {
                // new 3
            } else if ("main".equals(loopTypeStr)) {
                loopType = 1;
            } else if ("gl".equals(loopTypeStr)) {
                loopType = 2;
            } else if ("glDirect".equals(loopTypeStr)) {
                loopType = 4;
            }
        } catch (Exception e) {
        }
        return loopType;
    }

    public static boolean isGameAudioEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27762")) {
            return (Boolean) change.ipc$dispatch("27762", new Object[0]);
        }

        return false;
    }

    public static boolean isStickerPreloadEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27764")) {
            return (Boolean) change.ipc$dispatch("27764", new Object[0]);
        }

        return false;
    }

    public static void applyGameLayoutConfig(Context context, com.yc.module.interactive.game.config.GameConfig.JumpConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27769")) {
            change.ipc$dispatch("27769", new Object[]{context, config});
            return;
        }

        try {
            String layoutConfig = (String) ServiceManager.getService(ISwitchConfig.class).getWhatConfig("ChildHDGameConfig$game_20201010");
            // Six '|'-separated values: five floats, then "moveCenter" to center the movement
            if (!TextUtils.isEmpty(layoutConfig)) {
                // split takes a regular expression, so the bar is escaped; an unescaped "|" would
                // split between every character.
                String[] values = layoutConfig.split("\\|");
                // With fewer than six fields the config is left unassigned; fields after the sixth
                // are ignored.
                if (values.length >= 6) {
                    // All five numbers are parsed before any field is assigned, so a bad number
                    // jumps to the catch before the config is touched. For example,
                    // "1.2|3|0.5|9.8|2|moveCenter" sets drag to 1.2, reference speed to 3 and
                    // enabled to true.
                    float scaleRatio = Float.parseFloat(values[0]);
                    float speed = Float.parseFloat(values[1]);
                    float friction = Float.parseFloat(values[2]);
                    float gravity = Float.parseFloat(values[3]);
                    float acceleration = Float.parseFloat(values[4]);
                    String moveMode = values[5];

                    config.drag = scaleRatio;
                    config.setReferenceSpeed(speed);
                    config.friction = friction;
                    config.setGravity(gravity);
                    config.acceleration = acceleration;
                    // enabled is true only for the exact text "moveCenter"; any other sixth value
                    // sets it to false.
                    config.enabled = "moveCenter".equals(moveMode);
                }
            }

        } catch (Exception e) {
            // Failures are only logged, and the caller has no way to tell that the values were not
            // applied.
            Log.e("error", Log.getStackTraceString(e));
        }


    }
}
