/*
 * Optional singleton around SecurityGuardManager. createInst builds it only when the app config's
 * mInitCfg.mNeedInit is set, so callers need haveInst before getInst. The constructor initializes
 * the security SDK with the application context and checks that an app key can be read. appKey
 * maps the running environment to an index into the static data store's app keys. The accessors
 * return the SDK's static store and dynamic encryption components, which me() looks up on every
 * call.
 */
package com.yunos.tvhelper.utils.securityguard;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoAppDef;

public class SecGuard {

    private String tag() {
        return LogEx.tag(this);
    }

    public static void createInst() {
        AssertEx.check(null == s_obj);
        // When mNeedInit is false no instance is created, and a later getInst fails its null
        // check.
        if (LegoApp.appCfg().mInitCfg.mNeedInit) {
            s_obj = new SecGuard();
        }
    }

    public static void freeInstIf() {
        if (null != s_obj) {
            SecGuard holder = s_obj;
            s_obj = null;
            holder.closeObj();
        }
    }

    public static SecGuard getInst() {
        AssertEx.check(null != s_obj);
        return s_obj;
    }

    public static boolean haveInst() {
        return null != s_obj;
    }

    private SecGuard() {
        LogEx.i(tag(), "hit");

        // The SDK is initialized before appKey reads the static store. The result code is only
        // logged.
        int initResultCode = SecurityGuardManager.getInitializer().initialize(LegoApp.getApplication());
        LogEx.i(tag(), "init security guard return " + initResultCode);

        String appKey = appKey();
        if (StrUtil.isNotEmpty(appKey)) {
            LogEx.i(tag(), "app key: " + appKey);
        } else {
            AssertEx.checkMsg("can't get app key, check security guard failed", false);
        }
    }

    private void closeObj() {
        LogEx.i(tag(), "hit");
    }

    /**
     * DAILY reads index 2, PREPARE reads 1 and ONLINE reads 0. Any other environment fails the
     * check, and if execution continues, the store is asked for index -1.
     */
    public String appKey() {
        int appkey_index = -1;

        if (LegoAppDef.LegoAppEnv.DAILY == LegoApp.getEnv()) {
            appkey_index = 2;
        } else if (LegoAppDef.LegoAppEnv.PREPARE == LegoApp.getEnv()) {
            appkey_index = 1;
        } else if (LegoAppDef.LegoAppEnv.ONLINE == LegoApp.getEnv()) {
            appkey_index = 0;
        } else {
            AssertEx.check(false);
        }

        return me().getStaticDataStoreComp().getAppKeyByIndex(appkey_index);
    }

    public IStaticDataStoreComponent staticDataStore() {
        return me().getStaticDataStoreComp();
    }

    public IDynamicDataEncryptComponent dynamicDataEncrypt() {
        return me().getDynamicDataEncryptComp();
    }

    /**
     * Fetched from SecurityGuardManager on each call rather than kept in a field.
     */
    private SecurityGuardManager me() {
        return SecurityGuardManager.getInstance(LegoApp.getApplication());
    }

    private static SecGuard s_obj = null;
}
