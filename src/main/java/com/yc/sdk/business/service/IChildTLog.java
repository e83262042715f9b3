/*
 * Declares leveled logging by module and tag, with module name constants. Only the error and
 * warning levels have Throwable overloads; info, verbose and debug accept Strings alone.
 */
package com.yc.sdk.business.service;

public interface IChildTLog {

    //大模块unify
    public static final String MODULE_BOOT = "InitMonitor";
    //小模块，分块的不详细记录，针对某些专有功能用的
    public static final String CMSXXYK="CMSXXYK";
    public static final String ChildPlayer="ChildPlayer";
    public static final String AUDIOPLAYER="AUDIOPLAYER";
    public static final String QuickPlay="QuickPlay";

    void loge(String mudule, String tag, Throwable e);

    void loge(String mudule, String tag, String e);

    void logi(String mudule, String tag, String i);

    void logv(String mudule, String tag, String i);

    void logw(String mudule, String tag, Throwable e);
    void logw(String mudule, String tag, String e);

    void logd(String mudule, String tag, String i);
}
