/*
 * Wraps the security guard SDK as a singleton that exists between createInst and freeInstIf. The
 * constructor initializes the SDK when the "secguard" module status asks for it. If the module is
 * available, it then reads and logs the app key, and fails a check in dev mode when no key comes
 * back. appKey and appId read the key again from the SDK's static data store on each call.
 */
package com.yunos.tvhelper.support.biz.secguard;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SecguardPublic;

public class SecguardImpl implements SecguardPublic.ISecguard {

    // ------------------------- static ------------------------>
    private static SecguardImpl instance;

    public static void createInst() {
        // createInst succeeds only when no instance exists, so freeInstIf must run before a second
        // createInst.
        Preconditions.check(null == instance);
        instance = new SecguardImpl();
    }

    public static void freeInstIf() {
        if (null != instance) {
            SecguardImpl inst = instance;
            // The field is cleared before closeObj runs, so getInst already fails its check while
            // closing is in progress.
            instance = null;
            inst.closeObj();
        }
    }

    public static SecguardImpl getInst() {
        Preconditions.check(null != instance);
        return instance;
    }
    // <------------------------ static --------------------------

    private String tag() {
        return Logger2.tag(this);
    }

    private SecguardImpl() {
        Logger2.i(tag(), "hit");

        // Initialization has to come before the availability branch below, because that branch
        // reads the app key through the SDK.
        if (LegoApp.getModStat("secguard").mNeedInit) {
            SecurityGuardManager.getInitializer().initialize(LegoApp.getApplication());
        }

        if // 若安全组件可用，则获取appKey
        (LegoApp.getModStat("secguard").mAvailable) {
            String appKey = fetchAppKey();
            if (StringUtils2.isValidStr(appKey)) {
                Logger2.i(tag(), "app key: " + appKey);
            } else if (ConfigManager2.getInstance().isDevMode()) {
                // Passing false makes the check fail every time, so only dev builds stop on a
                // missing key; other builds go on without logging one.
                Preconditions.checkWithMsg("can't get app key, check security guard failed",false);
            }
        }
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");
    }

    // ------------------------- impl interface ISecguard ------------------------>
    @Override
    public String appKey() {
        String appKey = fetchAppKey();
        if (!StringUtils2.isValidStr(appKey)) {
            // An invalid key becomes "0", so callers get a string such as "0" rather than an empty
            // one.
            appKey = "0";
        }

        return appKey;
    }
    // <------------------------ impl interface ISecguard --------------------------

    // ------------------------- impl interface ISecguard ------------------------>
    @Override
    public String appId() {
        // For example, a key of "12345" gives "12345@android", and a missing key gives
        // "0@android".
        return appKey() + "@android";
    }
    // <------------------------ impl interface ISecguard --------------------------

    @Override
    public SecurityGuardManager securityGuard() {
        Preconditions.checkWithMsg("secguard is not available", LegoApp.getModStat("secguard").mAvailable);
        return SecurityGuardManager.getInstance(LegoApp.getApplication());
    }

    private String fetchAppKey() {
        // Returns "0" when the manager or its static data store is null; otherwise it returns the
        // store's key at index 0.
        return (securityGuard() == null || securityGuard().getStaticDataStoreComp() == null) ?
            "0" :
            securityGuard().getStaticDataStoreComp().getAppKeyByIndex(0);
    }
}
