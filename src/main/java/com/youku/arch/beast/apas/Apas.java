/*
 * Parsed configuration lives in concurrent maps, so any thread reads a whole Namespace object.
 * updateConfigData swaps in a new Namespace per named entry and then calls that namespace's
 * listeners on the caller's own thread. Listeners are kept per namespace in copy-on-write lists,
 * so a notification can iterate while other threads add or remove. The version, the request flags,
 * the client IP and the extra request values are separate pieces of state, each read and written
 * through its own getter and setter.
 */
package com.youku.arch.beast.apas;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide store of the app's pushed configuration (namespaces of key/value pairs).
 * updateConfigData takes the config service's JSON answer: an object (optionally under "data")
 * with a "version" and, under "namespaces" (or "configs"), one object of values per namespace.
 * Listeners of a namespace hear about each update of it.
 */
public class Apas {
    private static final String TAG = "Apas";

    /**
     * Called from notifyUpdate with the namespace, the version of the answer and the namespace's
     * values as a JSON object string.
     */
    public interface ConfigUpdateListener {
        void onUpdateConfig(String namespace, String version, String configValue);
    }

    private static final Apas INSTANCE = new Apas();

    /**
     * Keyed by namespace name; each update replaces the whole Namespace object for a name and
     * leaves the others alone.
     */
    private final Map<String, Namespace> mNamespaces = new ConcurrentHashMap<>();
    /**
     * Lists are CopyOnWriteArrayList, so notifyUpdate can iterate one while listeners are added or
     * removed.
     */
    private final Map<String, List<ConfigUpdateListener>> mListeners = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap stores no null keys or values, which is why setExtraDyfilcInfo filters
     * them.
     */
    private final Map<String, String> mExtraInfo = new ConcurrentHashMap<>();
    /**
     * Starts as "" and is replaced on every parsed answer; an answer without "version" keeps the
     * current one.
     */
    private volatile String mCurrentVersion = "";
    private volatile boolean mInitialRequestSent;
    private volatile boolean mLocalMode;
    private volatile String mClientIp;

    public static Apas getInstance() {
        return INSTANCE;
    }

    public boolean apsEnabled() {
        return true;
    }

    /**
     * Null when the namespace has no configuration.
     */
    public Namespace getNamespace(String namespace) {
        // ConcurrentHashMap.get throws on a null key, so null is answered directly.
        return namespace == null ? null : mNamespaces.get(namespace);
    }

    public String[] getAllNamespaces() {
        return mNamespaces.keySet().toArray(new String[0]);
    }

    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    public boolean hasSentInitialRequest() {
        return mInitialRequestSent;
    }

    public void setInitialRequest(boolean isInitial) {
        mInitialRequestSent = isInitial;
    }

    public boolean isLocalMode() {
        return mLocalMode;
    }

    public void setClientIp(String clientIp) {
        mClientIp = clientIp;
    }

    public String getClientIp() {
        return mClientIp;
    }

    /**
     * Extra values sent (as "dyfilc") along with the next config request.
     */
    public void setExtraDyfilcInfo(String key, String value) {
        // A null key is ignored, and a null value removes the key, because the map cannot hold
        // null.
        if (key == null) {
            return;
        }
        if (value == null) {
            mExtraInfo.remove(key);
        } else {
            mExtraInfo.put(key, value);
        }
    }

    /**
     * A fresh map of the values sent with the next config request; the caller may add to it.
     */
    public Map<String, String> getRequestExtraInfo() {
        // Always a new empty HashMap; the values from setExtraDyfilcInfo are read through
        // getExtraDyfilcInfo instead.
        return new HashMap<>();
    }

    /**
     * A copy of the values set through setExtraDyfilcInfo.
     */
    public Map<String, String> getExtraDyfilcInfo() {
        return new HashMap<>(mExtraInfo);
    }

    public void updateConfigData(String data) {
        // Null or empty input changes nothing, not even the version.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(data);
            // {"data":{"version":"7",...}} is read from the inner object; {"version":"7",...} is
            // read from the root.
            JSONObject body = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
            String version = body.optString("version", mCurrentVersion);
            // "namespaces" is preferred; "configs" is read only when there is no "namespaces"
            // object.
            JSONObject namespaces = body.optJSONObject("namespaces");
            if (namespaces == null) {
                namespaces = body.optJSONObject("configs");
            }
            // Stored before the namespace check, so an answer with a version but no namespaces
            // still advances the version.
            mCurrentVersion = version;
            if (namespaces == null) {
                return;
            }
            // Only namespaces named in this answer are replaced; any others keep their earlier
            // configuration.
            Iterator<String> names = namespaces.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject values = namespaces.optJSONObject(name);
                // Entries that are not JSON objects are skipped.
                if (values == null) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values into text, e.g. 3 becomes "3" and true
                    // becomes "true".
                    map.put(key, values.optString(key));
                }
                Config config = new Config(map);
                // A single-element list, so index 0 of the namespace is the new Config.
                mNamespaces.put(name, new Namespace(name, Collections.singletonList(config)));
                // Called after storing, so a listener that reads getNamespace already sees the new
                // values.
                notifyUpdate(name, version, config.getConfigValue());
            }
        } catch (Exception e) {
            // A malformed answer fails at parsing, before anything is stored; an exception thrown
            // by a listener also lands here and stops the remaining namespaces.
            Log.e(TAG, "updateConfigData failed", e);
        }
    }

    public void addConfigUpdateListener(String namespace, ConfigUpdateListener listener) {
        if (namespace == null || listener == null) {
            return;
        }
        List<ConfigUpdateListener> list;
        // Synchronized so that two threads cannot each create a list for the same namespace, with
        // one list overwriting the other.
        synchronized (mListeners) {
            list = mListeners.get(namespace);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mListeners.put(namespace, list);
            }
        }
        // A listener already in the list is not added again, so each update reaches it once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeConfigUpdateListener(String namespace, ConfigUpdateListener listener) {
        List<ConfigUpdateListener> list = namespace == null ? null : mListeners.get(namespace);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifyUpdate(String namespace, String version, String configValue) {
        // Listeners run synchronously, in the order they were added.
        List<ConfigUpdateListener> list = mListeners.get(namespace);
        if (list == null) {
            return;
        }
        for (ConfigUpdateListener listener : list) {
            listener.onUpdateConfig(namespace, version, configValue);
        }
    }
}
