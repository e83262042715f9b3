/*
 * Implements the UT analytics interface: page enter and leave, custom events, control clicks, and
 * a device id with a bucket number derived from it. Outside Youku, the constructor binds the UT
 * SDK to this app through appHook. In dev mode, it also turns on real-time debug reporting keyed
 * by this device. getTracker picks the tracker that matches the mode. Both send paths merge
 * CommonEvtProps into the properties when that singleton exists, log the properties, lowercase the
 * name and send. An IllegalArgumentException is logged rather than rethrown.
 */
package com.yunos.tvhelper.support.biz.ut;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.Nullable;

import com.ta.utdid2.device.UTUtdid;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTTeamWork;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportPublic;
import com.yunos.tvhelper.support.api.UtPublic;

import java.util.HashMap;
import java.util.Properties;

public class UtImpl implements UtPublic.IUt {

    // ------------------------- static ------------------------>
    private static UtImpl     instance;

    public static void createInst() {
        Preconditions.check(null == instance);
        instance = new UtImpl();
    }

    public static void freeInstIf() {
        if (null != instance) {
            UtImpl inst = instance;
            instance = null;
            inst.closeObj();
        }
    }

    public static UtImpl getInst() {
        Preconditions.check(null != instance);
        return instance;
    }
    // <------------------------ static --------------------------

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * Gives the UT SDK this app's identity in standalone mode: request signing, version name and
     * channel from LegoApp, no crash listener, and UT's crash handler and logging turned off.
     */
    private IUTApplication appHook = new IUTApplication() {

        // ------------------------- impl IUTApplication ------------------------>
        @Override
        public IUTRequestAuthentication getUTRequestAuthInstance() {
            return new UTSecuritySDKRequestAuthentication("YOUR_UT_APP_KEY");
        }

        @Override
        public IUTCrashCaughtListner getUTCrashCraughtListener() {
            return null;
        }

        @Override
        public boolean isAliyunOsSystem() {
            return false;
        }

        @Override
        public boolean isUTCrashHandlerDisable() {
            return true;
        }

        @Override
        public String getUTAppVersion() {
            return LegoApp.getVersionName();
        }

        @Override
        public String getUTChannel() {
            return LegoApp.getTtid();
        }

        @Override
        public boolean isUTLogEnable() {
            return false;
        }
        // <------------------------ impl IUTApplication --------------------------
    };

    private UtImpl() {
        // Only outside Youku is appHook registered. getTracker makes the same split, using the
        // default tracker in Youku and the app-key tracker otherwise.
        if (!SupportPublic.isYouku()) {
            // SDK独立模式
            UTAnalytics.getInstance().setAppApplicationInstance4sdk(LegoApp.getApplication(), appHook);
        }

        if (ConfigManager2.getInstance().isDevMode()) {
            // 设置联调环境的配置
            HashMap<String, String> attsMap = new HashMap<String, String>();
            attsMap.put("debug_api_url", "http://muvp.example/online/UploadRecords.do"); // 设置联调接口地址
            // The debug key is the app's short name joined to the device serial by getDeviceKey,
            // for example "tvh-ABC123".
            attsMap.put("debug_key", getDeviceKey()); // 设置联调KEY
            attsMap.put("debug_sampling_option", "true");// 是否打开事件采样率
            UTTeamWork.getInstance().turnOnRealTimeDebug(attsMap);
        }
    }

    @Override
    public String utdid() {
        return UTUtdid.instance(LegoApp.getApplication()).getValue();
    }

    @Override
    public int bucket() {
        final int HASH_ROUGHLY_MAX_UT = 10000;
        // The same utdid always maps to the same bucket. For example, a hash of -123456 gives abs
        // 123456, and 123456 % 10000 gives bucket 3456.
        return Math.abs(utdid().hashCode()) % HASH_ROUGHLY_MAX_UT; // gen int from utdid
    }

    @Override
    public boolean inBucket(int bucket) {
        // The comparison is strict, so a device in bucket 3456 is included for inBucket(5000) but
        // excluded for inBucket(3456).
        return bucket() < bucket; // gen bool from bucket
    }

    @Override
    public void enterPage(Object page, UtPublic.UtPage probeName) {
        Preconditions.check(null != page);
        Preconditions.check(null != probeName);
        // The enum constant's name is used as the UT page name.
        getTracker().pageAppear(page, probeName.name());
    }

    @Override
    public void leavePage(Object page) {
        Preconditions.check(null != page);
        getTracker().pageDisAppear(page);
    }

    @Override
    public void commitEvt(String evtName, @Nullable Properties props) {
        Preconditions.check(StringUtils2.isValidStr(evtName));

        // A null argument becomes a fresh Properties so the common fields still get attached. A
        // passed-in object is filled in place, so the caller sees the added keys afterwards.
        if (props == null) {
            props = new Properties();
        }

        if (CommonEvtProps.haveInst()) {
            CommonEvtProps.getInst().fillProps(props);
        }

        Logger2.i(tag(), "evt: " + evtName + ", prop: " + PropertiesBuilder.toStr(props));

        try {
            UTHitBuilders.UTCustomHitBuilder builder;
            builder = new UTHitBuilders.UTCustomHitBuilder(evtName.toLowerCase()); // 事件名称须为小写
            // The event is tagged with whatever page UTPageHitHelper reports as current when it is
            // sent.
            builder.setEventPage(UTPageHitHelper.getInstance().getCurrentPageName()); // 事件所在页面

            // stringPropertyNames includes defaults but skips any entry whose key or value is not
            // a String.
            for (String k : props.stringPropertyNames()) {
                String v = props.getProperty(k);
                builder.setProperty(k, v);
            }

            getTracker().send(builder.build());

        } catch (IllegalArgumentException e) {
            Logger2.e(tag(), "evt: " + evtName + ", IllegalArgumentException: " + e.toString());
        }
    }

    @Override
    public void commitExposureEvt(String evtName, @Nullable Properties props) {
        // not support now
    }

    @Override
    public void ctrlClicked(String ctrlHitName, @Nullable Properties props) {
        // Control clicks must come from the main thread; commitEvt has no such check.
        Preconditions.check(ThreadUtils.isMainThread());
        Preconditions.check(StringUtils2.isValidStr(ctrlHitName));

        if (props == null) {
            props = new Properties();
        }

        if (CommonEvtProps.haveInst()) {
            CommonEvtProps.getInst().fillProps(props);
        }

        Logger2.i(tag(), "ctrl: " + ctrlHitName + ", prop: " + PropertiesBuilder.toStr(props));

        try {
            UTHitBuilders.UTControlHitBuilder builder;
            // Unlike commitEvt, no event page is set on control hits.
            builder = new UTHitBuilders.UTControlHitBuilder(ctrlHitName.toLowerCase()); // 控件名称必须为小写

            for (String k : props.stringPropertyNames()) {
                String v = props.getProperty(k);
                builder.setProperty(k, v);
            }

            getTracker().send(builder.build());
        } catch (IllegalArgumentException e) {
            Logger2.e(tag(), "ctrl: " + ctrlHitName + ", IllegalArgumentException: " + e.toString());
        }
    }

    private UTTracker getTracker() {
        return SupportPublic.isYouku() ? UTAnalytics.getInstance().getDefaultTracker() // 应用集成模式
            : UTAnalytics.getInstance().getTrackerByAppkey("YOUR_UT_APP_KEY"); // SDK独立模式, 绑定自己的AppKey
    }

    @SuppressLint("HardwareIds")
    private String getDeviceKey() {
        return LegoApp.getShortName() + "-" + Build.SERIAL;
    }

    private void closeObj() {
        // nop
    }
}
