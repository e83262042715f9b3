/*
 * Routes config reads and update listeners for each namespace to either the config center
 * (ConfigCenterManager) or Orange. The constructor reads a service switch and a namespace
 * blacklist from Orange's "YKOneConfig" namespace and registers Orange listeners that refresh both
 * later. Most public methods send a namespace to the config center only while the switch is on and
 * the namespace is not blacklisted, and to Orange otherwise. Listener registration records, per
 * namespace, the wrapper it made, so unregisterListener can later reach the same backend with the
 * same wrapper object. A caller listener's config-center wrapper is cached in pairs and reused
 * across namespaces.
 */
package com.youku.middlewareservice_impl.provider.config;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfig;
import com.youku.middlewareservice.provider.config.OneConfigProvider;
import com.youku.oneconfigcenter.ConfigCenterManager;
import com.youku.oneconfigcenter.occ.Occ;
import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class OneConfigProviderImpl implements OneConfigProvider {
    /**
     * Starts true, so the config center is used until Orange reports a value other than "1".
     */
    private boolean isOneConigService = true;
    /**
     * Makes initOrange run its reads and listener registration only once per instance.
     */
    private boolean isInit = false;
    /**
     * Stays null until Orange returns a non-empty blacklist, and is replaced only when a later
     * value is non-empty.
     */
    private java.util.List<String> mBlackList = null;
    /**
     * One config-center wrapper per caller listener, shared by every namespace it is registered
     * on. The entry is dropped only once no namespace still holds a config-center registration for
     * that listener.
     */
    private java.util.HashMap<IUpdateListenerInterface, IOccUpdateListenerInterface> pairs = new HashMap<>();
    /**
     * Per namespace, the wrapper each caller listener was registered with: an
     * IOccUpdateListenerInterface for the config center or an OrangeConfigListenerV1 for Orange.
     */
    private final HashMap<String, HashMap<IUpdateListenerInterface, Object>> mRegistered = new HashMap<>();

    /**
     * Runs at construction so the switch and blacklist are already loaded before the first lookup.
     */
    public OneConfigProviderImpl() {
        initOrange();
    }

    private void initOrange() {
        if (isInit) {
            return;
        }
        isInit = true;
        // A missing key yields "1", which keeps the config center switched on.
        String open = OrangeConfig.getInstance().getConfig("YKOneConfig", "OneConfigService", "1");

        // Any update to "YKOneConfig" re-reads the switch, so routing can change while the app
        // runs.
        OrangeConfig.getInstance().registerListener(new String[]{"YKOneConfig"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String updatedNamespace, boolean isFromLocal) {
                String open = OrangeConfig.getInstance().getConfig("YKOneConfig", "OneConfigService", "1");
                isOneConigService = "1".equals(open);
            }
        });
        isOneConigService = "1".equals(open);

        // Expected to be a JSON array of namespace names. For example, ["ns1"] sends every lookup
        // for "ns1" to Orange.
        String blacklist = OrangeConfig.getInstance().getConfig("YKOneConfig", "oneConfigBlackList", "");
        if (!TextUtils.isEmpty(blacklist)) {
            mBlackList = JSON.parseArray(blacklist, String.class);
        }

        OrangeConfig.getInstance().registerListener(new String[]{"YKOneConfig"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String updatedNamespace, boolean isFromLocal) {
                String blacklist = OrangeConfig.getInstance().getConfig("YKOneConfig", "oneConfigBlackList", "");
                if (!TextUtils.isEmpty(blacklist)) {
                    mBlackList = JSON.parseArray(blacklist, String.class);
                }
            }
        });

    }

    /**
     * Null or an empty list means no namespace is blacklisted.
     */
    private boolean checkBlackList(String namespace) {
        return mBlackList != null && mBlackList.size() > 0 && mBlackList.contains(namespace);

    }

    /**
     * Tries a plain string first, then a Map value serialized to JSON. An empty result or any
     * exception yields defaultValue.
     */
    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        // Routing rule shared by most methods: config center only when the switch is on and the
        // namespace is not blacklisted.
        if (isOneConigService && !checkBlackList(namespace)) {
            try {
                String result = ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
                // Second lookup through the Object overload. For example, a stored map {"a":1}
                // comes back as the JSON text {"a":1}.
                Object value = ConfigCenterManager.getInstance().getConfig(namespace, key, (Object) defaultValue);
                if (value instanceof Map) {
                    Map map = (Map) value;
                    if (map == null) {
                        return defaultValue;
                    }
                    String jsonObjectResult = JSON.toJSONString(map);
                    if (!TextUtils.isEmpty(jsonObjectResult)) {
                        return jsonObjectResult;
                    }
                }
            } catch (Exception e) {

            }
            // Reached when the string is empty and the value is neither a Map nor one that
            // serializes to non-empty text.
            return defaultValue;
        } else {
            // On the Orange path, Orange's own result is returned as is, without the empty-string
            // check.
            return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        }
    }

    /**
     * Orange stores text, so the default goes in as a string and is parsed back. For example "12"
     * gives 12, while "" or "abc" gives defaultValue.
     */
    @Override
    public int getConfig(String namespace, String key, int defaultValue) {
        if (isOneConigService && !checkBlackList(namespace)) {
            // The config center takes the typed default directly, so no string parsing happens on
            // this path.
            return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
        } else {
            String result = OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue));
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }
            try {
                return Integer.valueOf(result);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Boolean.valueOf never throws. Any non-empty text other than "true" (ignoring case) gives
     * false, not defaultValue.
     */
    @Override
    public boolean getConfig(String namespace, String key, boolean defaultValue) {
        if (isOneConigService && !checkBlackList(namespace)) {
            return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
        } else {
            String result = OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue));
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }
            try {
                return Boolean.valueOf(result);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    @Override
    public Object getConfig(String namespace, String key, Object defaultValue) {
        if (isOneConigService && !checkBlackList(namespace)) {
            return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
        } else {
            // This path returns the raw string, not a value of defaultValue's type.
            String result = OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue));
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }
            return result;
        }
    }


    @Override
    public boolean containsNamespace(String namespace) {
        if (isOneConigService && !checkBlackList(namespace)) {
            return ConfigCenterManager.getInstance().containsNamespace(namespace);
        } else {
            // Orange has no contains call, so a non-null config map counts as the namespace being
            // present.
            return OrangeConfig.getInstance().getConfigs(namespace) != null;
        }
    }

    @Override
    public Map getConfigs(String namespace) {
        if (isOneConigService && !checkBlackList(namespace)) {
            return ConfigCenterManager.getInstance().getConfigs(namespace);
        } else {
            return OrangeConfig.getInstance().getConfigs(namespace);
        }
    }

    @Override
    public String[] getAllNamespaces() {
        // With the switch off this returns an empty array. The blacklist is not consulted here.
        if (!isOneConigService) {
            return new String[0];
        }
        return ConfigCenterManager.getInstance().getAllNamespaces();
    }

    @Override
    public String getCurrentOccVersion() {
        // Always reads the Occ version, whatever the switch and blacklist say.
        return Occ.getInstance().getCurrentVersion();
    }


    @Override
    public boolean registerListener(final String namespace, final IUpdateListenerInterface iUpdateListenerInterface) {
        if (isOneConigService && !checkBlackList(namespace)) {
            // Reusing the cached wrapper makes one caller listener map to a single config-center
            // wrapper across namespaces.
            IOccUpdateListenerInterface listenerInterface = pairs.get(iUpdateListenerInterface);
            if (listenerInterface == null) {
                listenerInterface = new IOccUpdateListenerInterface() {
                    @Override
                    public void onConfigUpdate(String namespace, String key, String version) throws RemoteException {
                        iUpdateListenerInterface.onConfigUpdate(namespace, key, version);
                    }

                    @Override
                    public IBinder asBinder() {
                        // Delegating asBinder makes the wrapper report the caller listener's
                        // binder identity.
                        return iUpdateListenerInterface.asBinder();
                    }
                };
                pairs.put(iUpdateListenerInterface, listenerInterface);
            }
            // Recorded before registering, so unregisterListener can find the wrapper and its
            // backend.
            recordRegistration(namespace, iUpdateListenerInterface, listenerInterface);
            return ConfigCenterManager.getInstance().registerListener(namespace, listenerInterface);
        } else {
            // The Orange path creates a new wrapper on every call. Its callback passes the
            // registered namespace first, Orange's updated namespace as the key, and an empty
            // version.
            OrangeConfigListenerV1 orangeListener = new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(String updatedNamespace, boolean isFromLocal) {
                    try {
                        iUpdateListenerInterface.onConfigUpdate(namespace, updatedNamespace, "");
                    } catch (Exception e) {

                    }
                }
            };
            recordRegistration(namespace, iUpdateListenerInterface, orangeListener);
            OrangeConfig.getInstance().registerListener(new String[]{namespace}, orangeListener);
        }
        // The Orange path always reports false.
        return false;
    }

    /**
     * The backend is the one this listener was registered with for the namespace.
     */
    @Override
    public boolean unregisterListener(String namespace, IUpdateListenerInterface iUpdateListenerInterface) {
        HashMap<IUpdateListenerInterface, Object> listeners = mRegistered.get(namespace);
        Object registered = listeners == null ? null : listeners.remove(iUpdateListenerInterface);
        // Drops a namespace's map once its last listener is removed, so isOccRegistered scans only
        // live entries.
        if (listeners != null && listeners.isEmpty()) {
            mRegistered.remove(namespace);
        }
        if (registered instanceof IOccUpdateListenerInterface) {
            // The removal above already ran, so this check looks only at other namespaces. The
            // shared wrapper is kept while any of them still uses it.
            if (!isOccRegistered(iUpdateListenerInterface)) {
                pairs.remove(iUpdateListenerInterface);
            }
            return ConfigCenterManager.getInstance().unregisterListener(namespace, (IOccUpdateListenerInterface) registered);
        } else if (registered instanceof OrangeConfigListenerV1) {
            // Orange removes only the wrapper that was registered for this listener on this
            // namespace.
            OrangeConfig.getInstance().unregisterListener(new String[]{namespace}, (OrangeConfigListenerV1) registered);
        }
        // Returned for Orange removals and for listeners that were never recorded for this
        // namespace.
        return false;
    }

    /**
     * A second registration of the same listener on the same namespace replaces the earlier
     * recorded wrapper.
     */
    private void recordRegistration(String namespace, IUpdateListenerInterface listener, Object wrapper) {
        HashMap<IUpdateListenerInterface, Object> listeners = mRegistered.get(namespace);
        if (listeners == null) {
            listeners = new HashMap<>();
            mRegistered.put(namespace, listeners);
        }
        listeners.put(listener, wrapper);
    }

    /**
     * Scans every namespace for a config-center wrapper recorded for this listener.
     */
    private boolean isOccRegistered(IUpdateListenerInterface listener) {
        for (HashMap<IUpdateListenerInterface, Object> listeners : mRegistered.values()) {
            if (listeners.get(listener) instanceof IOccUpdateListenerInterface) {
                return true;
            }
        }
        return false;
    }
}
