/*
 * Supplies configuration getters that read from the APAS store when it is enabled and from Orange
 * otherwise. getGetter picks the path on each call, builds the getters once per factory and
 * records the choice in the top three BitFlags bits. In the main process APAS reads go to Apas
 * directly, and in other processes they go through ApasServiceManager. Both APAS getters wrap the
 * Orange getter as a delegate that answers when APAS has nothing. Reads OR lower BitFlags bits
 * that mark how far a lookup got.
 */
package com.youku.media.arch.instrumentsext;

import android.app.ActivityManager;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.e_2;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.Apas.ConfigUpdateListener;
import com.youku.arch.beast.apas.Config;
import com.youku.arch.beast.apas.Namespace;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.beast.apas.remote.IApasUpdateListenerInterface;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.media.arch.instruments.ConfigFetcher.ConfigGetter;
import com.youku.media.arch.instruments.ConfigFetcher.OnConfigUpdatedListener;
import com.youku.media.arch.instruments.GetterFactory;
import com.youku.media.arch.instruments.flags.BitFlags;
import com.youku.media.arch.instruments.utils.Logger;
import com.youku.player.util.TLogUtilNative;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

public class ApsGetterFactory implements GetterFactory {
    /**
     * Shared by all instances: -1 means unknown, 1 the main process, 0 another. It stays -1 when
     * the context is null, the lookup throws or no pid matches, so the check is retried on the
     * next call.
     */
    private static int mainProcessState = -1;

    /**
     * Built lazily in getGetter. On the APAS path orangeGetter is created as the delegate of
     * apsGetter.
     */
    private ConfigGetter apsGetter = null;
    private ConfigGetter orangeGetter = null;
    private Context mApplicationContext;

    /**
     * A null context makes isMainProcess return false, so the APAS path then uses
     * RemoteApsConfigGetter.
     */
    public ApsGetterFactory(Context context) {
        mApplicationContext = context;
        // The adaptor is a static field of Logger, so the last factory constructed decides where
        // logToAll output is also sent.
        Logger.setRemoteAdaptor(new Logger.RemoteLogAdaptor() {
            @Override
            public void log(String tag, String format, Object... args) {
                TLogUtilNative.loge(tag, new Formatter().format(format, args).toString());
            }
        });
    }

    /**
     * Finds this process by pid among the running processes and compares its name with the package
     * name. For example, a process named with a suffix after the package name gives 0.
     */
    private boolean isMainProcess() {
        if (mApplicationContext != null && mainProcessState == -1) {
            try {
                ActivityManager am = (ActivityManager) (mApplicationContext.getSystemService(Context.ACTIVITY_SERVICE));
                int pid = android.os.Process.myPid();

                // A null process list or a null process name throws and lands in the catch,
                // leaving the state at -1.
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()){
                    if(info.pid == pid) {
                        mainProcessState = info.processName.equals(mApplicationContext.getPackageName())?1:0;
                    }
                }
            } catch (Throwable throwable) {
                // ignored, the process is then not treated as the main one
            }
        }

        return mainProcessState == 1;
    }

    @Override
    public void fillinPersistentNamespaces(ConfigFetcher fetcher) {
        // network_retry_config
        fetcher.registerGroup("network_retry_config");
        // youku_player_config
        fetcher.registerGroup("youku_player_config");
        // youku_hls_config
        fetcher.registerGroup("youku_hls_config");
        // youku_vpm_config
        fetcher.registerGroup("youku_vpm_config");
    }

    @Override
    public boolean skipDefaultCache() {
        return false;
    }

    /**
     * Both notifications are no-ops because this factory keeps no per-namespace state.
     */
    @Override
    public void notifyCachedNamespaceAdded(String namespace) {
    }

    @Override
    public void notifyCachedNamespaceRemoved(String namespace) {
    }

    @Override
    public ConfigGetter getGetter() {
        // Integer.MIN_VALUE is 0x80000000, so top bits 100 remain if no branch below matches.
        // Local APAS writes 111, remote APAS 110 and Orange 101.
        int flags = Integer.MIN_VALUE;
        ConfigGetter getter = null;

        // Checked on every call, but getters are kept once built. If APAS is later off, the Orange
        // getter made as the APAS delegate is the one returned.
        if (Apas.getInstance().apsEnabled()) {
            Logger.logToAll("YoukuConfigGetterFactory", "aps enabled");
            if (apsGetter == null) {
                // Both fields are set under one lock, so the wrapper and the returned Orange
                // getter are the same instance.
                synchronized (this) {
                    if (apsGetter == null) {
                        orangeGetter = new OrangeConfigGetter();
                        apsGetter = isMainProcess() ? new ApsConfigGetter(orangeGetter) : new RemoteApsConfigGetter(orangeGetter);
                    }
                }
            }

            // apsGetter is non-null after the block, so this check only guards the type tests.
            if (apsGetter != null) {
                if (apsGetter instanceof ApsConfigGetter) {
                    flags = 0xE0000000;
                    Logger.logToAll("YoukuConfigGetterFactory", "getter using ApsConfigGetter");
                } else if (apsGetter instanceof RemoteApsConfigGetter) {
                    flags = 0xC0000000;
                    Logger.logToAll("YoukuConfigGetterFactory", "getter using ApsRemoteConfigGetter");
                }
            }

            getter = apsGetter;
        } else {
            Logger.logToAll("YoukuConfigGetterFactory", "aps disabled");
            if (orangeGetter == null) {
                synchronized (this) {
                    if (orangeGetter == null) {
                        orangeGetter = new OrangeConfigGetter();
                    }
                }
            }

            if (orangeGetter != null) {
                flags = 0xA0000000;
            }

            getter = orangeGetter;
        }

        // Only the top three bits are replaced; lower bits set by earlier reads are kept.
        BitFlags.getInstance().clear(0xE0000000);
        BitFlags.getInstance().setTopBits(flags);

        return getter;
    }

    /**
     * Base for the APAS getters. Subclasses answer locally through getLocalConfig and
     * getLocalConfigs and manage their own listeners. This class falls back to the delegate for
     * reads and repeats every listener (un)registration on the delegate, so updates can arrive
     * from both stores.
     */
    private abstract static class AbstractConfigGetter implements ConfigGetter {
        /**
         * Used by subclasses to parse a JSON object into a string-to-string map.
         */
        protected TypeReference<Map<String, String>> typeRef = new TypeReference<Map<String, String>>() {};
        private ConfigGetter delegate;

        public AbstractConfigGetter(ConfigGetter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void registerConfigUpdateListener(String[] namespaces, OnConfigUpdatedListener listener) {
            // A null array is ignored, so neither store is touched.
            if (namespaces == null) {
                return;
            }

            registerListeners(namespaces, listener);
            if (delegate != null) {
                delegate.registerConfigUpdateListener(namespaces, listener);
            }
        }

        @Override
        public void unregisterConfigUpdateListener(String[] namespaces) {
            if (namespaces == null) {
                return;
            }

            unregisterListeners(namespaces);
            if (delegate != null) {
                delegate.unregisterConfigUpdateListener(namespaces);
            }
        }

        public abstract String getLocalConfig(String namespace, String key, String defVal);

        public abstract Map<String, String> getLocalConfigs(String namespace);

        public abstract void unregisterListeners(String[] namespaces);

        public abstract void registerListeners(String[] namespaces, OnConfigUpdatedListener listener);

        @Override
        public String getConfig(String namespace, String key, String defaultValue) {
            Logger.logToAll("YoukuConfigGetterFactory", "get namespace %s key %s", namespace, key);

            // Only null sends the lookup to the delegate. A default returned by the local source
            // is final; for example, ApsConfigGetter returns defaultValue when the namespace
            // exists but has no config, and Orange is then not asked.
            String result = getLocalConfig(namespace, key, defaultValue);
            if (result == null) {
                Logger.logToAll("YoukuConfigGetterFactory", "real get config null");
                result = delegate.getConfig(namespace, key, defaultValue);
            } else {
                Logger.logToAll("YoukuConfigGetterFactory", "real get config not null");
            }

            Logger.logToAll("YoukuConfigGetterFactory", "result %s", (result == null ? "null" : result));
            return result;
        }

        @Override
        public Map<String, String> getConfigs(String namespace) {
            // A fresh map is filled on each call, so callers get a new map rather than the
            // source's own map.
            Map<String, String> config = new HashMap<>();

            Map<String, String> localConfig = getLocalConfigs(namespace);
            if (localConfig != null) {
                config.putAll(localConfig);
            }

            // using delegate when aps has no config, otherwise use aps config only
            if (config.isEmpty()) {
                Map<String, String> delegateConfig = delegate.getConfigs(namespace);
                if (delegateConfig != null) {
                    config.putAll(delegateConfig);
                }
            }
            return config;
        }
    }

    private static class ApsConfigGetter extends AbstractConfigGetter {
        /**
         * One APAS listener per namespace, reused on re-registration and dropped on unregister.
         */
        private Map<String, ConfigUpdateListener> apsListeners = new HashMap<>();

        public ApsConfigGetter(ConfigGetter delegate) {
            super(delegate);
        }

        /**
         * Returns null only when APAS lacks the namespace. Bit 0x1000000 marks a found namespace,
         * 0x800000 a found config 0 and 0x400000 a non-null value. A full hit therefore ORs
         * 0x1C00000.
         */
        @Override
        public String getLocalConfig(String namespace, String key, String defVal) {
            Namespace ns = Apas.getInstance().getNamespace(namespace);
            if (ns != null) {
                BitFlags.getInstance().orFlags(0x1000000);
                Logger.logToAll("YoukuConfigGetterFactory", "apas namespace not null");
                Config config = ns.getConfig(0);
                if (config != null) {
                    BitFlags.getInstance().orFlags(0x800000);
                    Logger.logToAll("YoukuConfigGetterFactory", "apas config not null");
                    String result = config.getStringValue(key, defVal);
                    if (result != null) {
                        BitFlags.getInstance().orFlags(0x400000);
                    }
                    return result;
                } else {
                    Logger.logToAll("YoukuConfigGetterFactory", "return default value");
                    return defVal;
                }
            }
            return null;
        }

        @Override
        public Map<String, String> getLocalConfigs(String namespace) {
            Namespace ns = Apas.getInstance().getNamespace(namespace);
            if (ns != null) {
                Config config = ns.getConfig(0);
                if (config != null) {
                    try {
                        // A parse failure is logged and returns null, so getConfigs falls back to
                        // the delegate.
                        return JSON.parseObject(config.getConfigValue(), typeRef);
                    } catch (Throwable e) {
                        Logger.logToAll("YoukuConfigGetterFactory", "getconfigs exception:%s", e.toString());
                    }

                }
            }
            return null;
        }

        @Override
        public void unregisterListeners(String[] namespaces) {
            if (namespaces != null) {
                for (String ns : namespaces) {
                    // If no listener was stored for ns, null is passed to
                    // removeConfigUpdateListener.
                    Apas.getInstance().removeConfigUpdateListener(ns, apsListeners.get(ns));
                    apsListeners.remove(ns);
                }
            }
        }

        @Override
        public void registerListeners(String[] namespaces, final OnConfigUpdatedListener listener) {
            if (namespaces != null) {
                for (String namespace : namespaces) {
                    ConfigUpdateListener apsListener = apsListeners.get(namespace);
                    // Only the first listener registered for a namespace is wired to APAS. Later
                    // calls reuse it, and their listener reaches only the delegate.
                    if (apsListener == null) {
                        apsListener = new ConfigUpdateListener() {
                            @Override
                            public void onUpdateConfig(String namespace, String version, String configValue) {
                                // A null parse result is forwarded as is.
                                Map<String, String> configs = JSON.parseObject(configValue, typeRef.getType());
                                listener.onBatchConfigsUpdate(namespace, configs);
                            }
                        };

                        apsListeners.put(namespace, apsListener);
                    }

                    // Added again on every call, even when the listener is reused.
                    Apas.getInstance().addConfigUpdateListener(namespace, apsListener);
                }
            }
        }
    }

    /**
     * Same contract as ApsConfigGetter but served through ApasServiceManager, used when this is
     * not the main process. Only the namespace-found bit 0x1000000 is set here.
     */
    private static class RemoteApsConfigGetter extends AbstractConfigGetter {
        private Map<String, IApasUpdateListenerInterface> remoteListeners = new HashMap<>();

        public RemoteApsConfigGetter(ConfigGetter delegate) {
            super(delegate);
        }

        @Override
        public String getLocalConfig(String namespace, String key, String defVal) {
            // Returns null only when the service lacks the namespace. Otherwise the service's
            // answer, which may be the default, is final.
            if (ApasServiceManager.getInstance().containsNamespace(namespace)) {
                Logger.logToAll("YoukuConfigGetterFactory", "apas service manager contains namespace");
                BitFlags.getInstance().orFlags(0x1000000);
                return ApasServiceManager.getInstance().getConfig(namespace, key, defVal);
            } else {
                Logger.logToAll("YoukuConfigGetterFactory", "apas service manager not contains namespace");
                return null;
            }
        }

        @Override
        public Map<String, String> getLocalConfigs(String namespace) {
            // A null or empty result both send getConfigs to the delegate.
            return ApasServiceManager.getInstance().getConfigs(namespace);
        }

        @Override
        public void registerListeners(String[] namespaces, final OnConfigUpdatedListener listener) {
            if (namespaces != null) {
                for (String namespace : namespaces) {
                    IApasUpdateListenerInterface remoteListener = remoteListeners.get(namespace);
                    if (remoteListener == null) {
                        remoteListener = new IApasUpdateListenerInterface() {
                            @Override
                            public void onConfigUpdate(String namespace, String version, String configValue) throws RemoteException {
                                Map<String, String> configs = JSON.parseObject(configValue, typeRef.getType());
                                // A null parse result is dropped instead of being forwarded.
                                if (configs != null) {
                                    listener.onBatchConfigsUpdate(namespace, configs);
                                }
                            }

                            @Override
                            public IBinder asBinder() {
                                return null;
                            }
                        };
                        // Cached per namespace so unregisterListeners can hand the same object
                        // back to the manager.
                        remoteListeners.put(namespace, remoteListener);
                    }

                    ApasServiceManager.getInstance().registerListener(namespace, remoteListener);
                }
            }
        }

        @Override
        public void unregisterListeners(String[] namespaces) {
            if (namespaces != null) {
                for (String ns : namespaces) {
                    ApasServiceManager.getInstance().unregisterListener(ns, remoteListeners.get(ns));
                    remoteListeners.remove(ns);
                }
            }
        }
    }

    /**
     * Forwards each call to e_2.a(). It serves as the delegate for both APAS getters and as the
     * sole getter when APAS is off.
     */
    private static class OrangeConfigGetter implements ConfigGetter {
        @Override
        public String getConfig(String namespace, String key, String defaultValue) {
            Logger.logToAll("YoukuConfigGetterFactory", "get from orange");
            // Sets the same 0x400000 bit that ApsConfigGetter sets for a found value, so that bit
            // alone does not tell which store answered.
            BitFlags.getInstance().orFlags(0x400000);
            return e_2.a().getConfig(namespace, key, defaultValue);
        }

        @Override
        public Map<String, String> getConfigs(String namespace) {
            return e_2.a().getConfigs(namespace);
        }

        @Override
        public void registerConfigUpdateListener(String[] namespaces, final OnConfigUpdatedListener listener) {
            // Wraps the caller's listener so Orange updates arrive through the same
            // onBatchConfigsUpdate callback as APAS updates.
            e_2.a().a(namespaces, new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> configs) {
                    listener.onBatchConfigsUpdate(namespace, configs);
                }
            }, false);
        }

        @Override
        public void unregisterConfigUpdateListener(String[] namespaces) {
            e_2.a().c(namespaces);
        }
    }

    /**
     * Prefers the application context over the one given and falls back to the given context when
     * that is null. The no-arg constructor leaves the context null, which sends APAS reads down
     * the remote path.
     */
    public static class FactoryProvider implements GetterFactory.Provider {
        private Context mApplicationContext;

        public FactoryProvider() {}

        public FactoryProvider(Context context) {
            if (context != null) {
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    mApplicationContext = appContext;
                } else {
                    mApplicationContext = context;
                }
            }
        }

        @Override
        public GetterFactory getFactory() {
            // Each call builds a new factory, so cached getters are not shared between factories,
            // although mainProcessState is.
            return new ApsGetterFactory(this.mApplicationContext);
        }
    }
}
