/*
 * Owns the process-wide Orange configuration entry point. createInst builds the single instance,
 * which creates the OrangeConfigCache singleton and, when the "orange" module is available,
 * registers a listener for every namespace with OrangeConfig. Update callbacks are re-posted
 * through MyHandler onto the thread that created the instance, where ConfigUpdateListener copies
 * the namespace's current configs into Properties and hands them to the cache. Readers call cfg or
 * multiscreen, which return the cache's typed object. freeInstIf drops pending messages and frees
 * the cache, so getInstance fails until createInst runs again.
 */
package com.yunos.tvhelper.support.biz.orange;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.OrangePublic;
import com.yunos.tvhelper.support.api.ocfg.AppOCfg_multiscreen;

import java.util.Map;
import java.util.Properties;

public class Orange implements OrangePublic.IOrange {

    /**
     * Built during field initialisation with Handler's no-Looper constructor, so it binds to the
     * Looper of the thread running createInst. That thread must have a Looper, and all config
     * updates are handled on it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Set only when the "orange" module is available. It stays null otherwise, but then no
     * listener is registered and no messages are sent to read it.
     */
    @SuppressWarnings("NullableProblems")
    private OConfigListener configListener;

    private String tag() {
        return Logger2.tag(this);
    }

    static private Orange instance;

    static public void createInst() {
        Preconditions.checkTrue(null == instance);
        instance = new Orange();
    }

    /**
     * The static field is cleared before closeObj, so handleMessage, which checks haveInst, drops
     * any message that arrives during teardown.
     */
    static public void freeInstIf() {
        if (null != instance) {
            Orange t = instance;
            instance = null;

            t.closeObj();
        }
    }

    static public Orange getInstance() {
        Preconditions.checkTrue(null != instance);
        return instance;
    }

    static boolean haveInst() {
        return null != instance;
    }

    private Orange() {
        Logger2.i(tag(), "hit");

        OrangeConfigCache.createInst();

        if (LegoApp.getModStat("orange").mAvailable) {
            this.configListener = new ConfigUpdateListener();
            final boolean immediate_apply_notify = false;
            // The anonymous listener does no work itself. It forwards namespace and args to the
            // handler so the real update runs on the handler's thread.
            OrangeConfig.a().a(OrangePublic.OrangeNamespace.namespaces(), new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> args) {
                    Logger2.i(tag(), "hit, namespace: " + namespace);
                    handler.send(MyHandler.MethodType.OCONFIG_LISTENER, namespace, args);
                }
            }, immediate_apply_notify);
        }
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // Pending update messages are removed before the cache below is freed, so none of them
        // reaches ConfigUpdateListener afterwards.
        this.handler.reset();

        if (LegoApp.getModStat("orange").mAvailable) {
            OrangeConfig.a().c(OrangePublic.OrangeNamespace.namespaces());
        }

        OrangeConfigCache.freeInstIf();
    }

    @Override
    @NonNull
    public <T extends OrangePublic.IOCfg> T cfg(OrangePublic.OrangeNamespace namespace, Class<T> cls) {
        Preconditions.checkTrue(namespace != null);
        Preconditions.checkTrue(cls != null);

        if (LegoApp.getModStat("orange").mAvailable) {
            OrangeConfig.a().getConfigs(namespace.mNamespace);
        }

        // The cache returns a non-null object, taken from memory, from the saved JSON or from a
        // default. cls must match the type already loaded for the namespace, or the cast fails.
        T cfg = OrangeConfigCache.getInstance().getConfig(namespace, cls);
        return cfg;
    }

    @Override
    public AppOCfg_multiscreen multiscreen() {
        return cfg(OrangePublic.OrangeNamespace.MULTISCREEN, AppOCfg_multiscreen.class);
    }

    @Override
    public String getCfgDebugStr(OrangePublic.OrangeNamespace namespace) {
        Class<?> cls;
        try {
            // namespace.mCls names the config class. A missing class is rethrown as an unchecked
            // RuntimeException.
            cls = Class.forName(namespace.mCls);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        OrangePublic.IOCfg cfg = cfg(namespace, cls.asSubclass(OrangePublic.IOCfg.class));
        return (namespace + " : " + cfg.toString());
    }

    private static class MyHandler extends Handler {

        private Orange orange;

        MyHandler(Orange orange) {
            Preconditions.checkTrue(orange != null);
            this.orange = orange;
        }

        public enum MethodType {
            OCONFIG_LISTENER,
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what holds the enum ordinal written by send, so indexing values() recovers the
            // MethodType. ctx is send's varargs array, with the namespace at index 0 and args at
            // index 1.
            MethodType method = MethodType.values()[msg.what];
            Object[] ctx = (Object[]) msg.obj;

            Logger2.i("", "message: " + method);

            if (MethodType.OCONFIG_LISTENER == method) {
                if (Orange.haveInst()) {
                    orange.configListener.onConfigUpdate(
                            (String) ctx[0],
                            (Map<String, String>) ctx[1]);
                }
            }
        }

        void send(MethodType method, Object... ctx) {
            Message msg = obtainMessage(method.ordinal(), ctx);
            sendMessage(msg);
        }

        void reset() {
            for (MethodType e : MethodType.values()) {
                removeMessages(e.ordinal());
            }
        }

    } // MyHandler

    private class ConfigUpdateListener implements OConfigListener {
        @Override
        public void onConfigUpdate(String namespace, Map<String, String> args) {
            Logger2.i(tag(), "namespace: " + namespace
                    + ", args: " + JSON.toJSONString(args));

            // The namespace string is matched against each enum's mNamespace. An unknown namespace
            // leaves the cache untouched, and a null config map skips the update, so the previous
            // values stay.
            for (OrangePublic.OrangeNamespace e : OrangePublic.OrangeNamespace.values()) {
                if (!e.mNamespace.equals(namespace)) {
                    continue;
                }

                if (null != OrangeConfig.a().getConfigs(e.mNamespace)) {
                    Properties prop = new Properties();
                    prop.putAll(OrangeConfig.a().getConfigs(e.mNamespace));
                    OrangeConfigCache.getInstance().updateConfig(e, prop);
                }

                break;
            }
        }
    } // ConfigUpdateListener

} // class
