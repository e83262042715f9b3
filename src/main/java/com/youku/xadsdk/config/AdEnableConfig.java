/*
 * Tracks on/off flags for a fixed set of nine ad types and answers whether a given type may run.
 * init sets the flags from cinema mode, the app check and the media type. isEnabledForType then
 * reads the flags. Every flag starts true.
 */
package com.youku.xadsdk.config;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;

public class AdEnableConfig {

    private static final String TAG = "AdEnableConfig";

    /**
     * All flags start true, so an instance used before init enables every type.
     */
    private boolean enableType7 = true;
    private boolean enableType8 = true;
    private boolean enableType10 = true;
    private boolean enableType23 = true;
    private boolean enableType917 = true;
    private boolean enableType932 = true;
    private boolean enableType27 = true;
    private boolean enableType10000 = true;
    private boolean enableType2008 = true;

    /**
     * 初始化
     *
     * @param mediaType 媒体类型
     * @param isChoiceCinema 为 true 时只开启类型 10
     */
    public void init(int mediaType, boolean isChoiceCinema) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "init: isTudouApp = " + AppEnvironment.isTudou() + "; mediaType = " + mediaType);
        }
        // Cinema mode takes precedence over the app check and the media type: every flag is
        // cleared and only type 10 is turned back on.
        if (isChoiceCinema) {
            disableAll();
            setEnableType10(true);
            return;
        }
        // In the isTudou() branch seven types are turned off. Types 7 and 10 are left untouched
        // and keep their current values, which are true on a fresh instance.
        if (AppEnvironment.isTudou()) {
            setEnableType27(false);
            setEnableType8(false);
            setEnableType917(false);
            setEnableType23(false);
            setEnableType932(false);
            setEnableType2008(false);
            setEnableType10000(false);
        } else {
            // Media type 1 leaves only type 7 enabled; any other media type enables all nine
            // types. Example: mediaType 1 gives isEnabledForType(10) false and isEnabledForType(7)
            // true.
            if (1 == mediaType) {
                disableAll();
                setEnableType7(true);
            } else {
                enableAll();
            }
        }
    }

    /**
     * Sets each of the nine flags to true. This method and disableAll list the same types that
     * isEnabledForType checks.
     */
    private void enableAll() {
        setEnableType7(true);
        setEnableType8(true);
        setEnableType10(true);
        setEnableType23(true);
        setEnableType917(true);
        setEnableType932(true);
        setEnableType27(true);
        setEnableType2008(true);
        setEnableType10000(true);
    }

    /**
     * Clears all nine flags; the callers then re-enable the single type they keep.
     */
    private void disableAll() {
        setEnableType7(false);
        setEnableType8(false);
        setEnableType10(false);
        setEnableType23(false);
        setEnableType917(false);
        setEnableType932(false);
        setEnableType27(false);
        setEnableType2008(false);
        setEnableType10000(false);
    }

    /**
     * Maps an ad type to its flag. Any type without a flag, such as 24, is always allowed. Gating
     * a new type therefore needs a field, an entry in both bulk setters and a case here.
     */
    public boolean isEnabledForType(int adType) {
        switch (adType) {
            case 7:
                return enableType7;
            case 8:
                return enableType8;
            case 10:
                return enableType10;
            case 23:
                return enableType23;
            case 27:
                return enableType27;
            case 917:
                return enableType917;
            case 932:
                return enableType932;
            case 2008:
                return enableType2008;
            case 10000:
                return enableType10000;
            default:
                return true;
        }
    }

    public boolean isEnableType7() {
        return enableType7;
    }

    public void setEnableType7(boolean enableType7) {
        this.enableType7 = enableType7;
    }

    public boolean isEnableType8() {
        return enableType8;
    }

    public void setEnableType8(boolean enableType8) {
        this.enableType8 = enableType8;
    }

    public boolean isEnableType10() {
        return enableType10;
    }

    public void setEnableType10(boolean enableType10) {
        this.enableType10 = enableType10;
    }

    public boolean isEnableType23() {
        return enableType23;
    }

    public void setEnableType23(boolean enableType23) {
        this.enableType23 = enableType23;
    }

    public boolean isEnableType917() {
        return enableType917;
    }

    public void setEnableType917(boolean enableType917) {
        this.enableType917 = enableType917;
    }

    public boolean isEnableType932() {
        return enableType932;
    }

    public void setEnableType932(boolean enableType932) {
        this.enableType932 = enableType932;
    }

    public boolean isEnableType27() {
        return enableType27;
    }

    public void setEnableType27(boolean enableType27) {
        this.enableType27 = enableType27;
    }

    public boolean isEnableType2008() {
        return enableType2008;
    }

    public void setEnableType2008(boolean enableType2008) {
        this.enableType2008 = enableType2008;
    }

    public boolean isEnableType10000() {
        return enableType10000;
    }

    public void setEnableType10000(boolean enableType10000) {
        this.enableType10000 = enableType10000;
    }
}
