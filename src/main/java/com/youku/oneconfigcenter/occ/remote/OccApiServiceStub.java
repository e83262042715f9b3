/*
 * Wraps an OccRemoteConnection in an Android Binder so a service can hand it out from onBind, and
 * every IOccConn method here delegates directly to that single connection, passing arguments and
 * results through unchanged. It is a plain Binder with no transaction handling of its own, so a
 * client can only use it by casting the IBinder it receives to IOccConn, which works when the
 * binder and the client are in the same process.
 */
package com.youku.oneconfigcenter.occ.remote;

import android.content.Context;
import android.os.Binder;

import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

import java.util.Map;

/**
 * The binder OccApiService hands to the clients that bind it: a client in the app's process casts
 * it to IOccConn and reads the config center through it.
 */
public class OccApiServiceStub extends Binder implements IOccConn {
    /**
     * Created together with the stub; every method below forwards to this one instance, so
     * whatever state it keeps is shared by all callers of this binder.
     */
    private final IOccConn conn = new OccRemoteConnection();

    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        return conn.getConfig(namespace, key, defaultValue);
    }

    @Override
    public int getConfig(String namespace, String key, int defaultValue) {
        return conn.getConfig(namespace, key, defaultValue);
    }

    @Override
    public boolean getConfig(String namespace, String key, boolean defaultValue) {
        return conn.getConfig(namespace, key, defaultValue);
    }

    @Override
    public Object getConfig(String namespace, String key, Object defaultValue) {
        return conn.getConfig(namespace, key, defaultValue);
    }

    @Override
    public boolean containsNamespace(String namespace) {
        return conn.containsNamespace(namespace);
    }

    @Override
    public Map getConfigs(String namespace) {
        return conn.getConfigs(namespace);
    }

    @Override
    public void init(Context context) {
        // Not called from the constructor; the connection is set up only when a client calls init.
        conn.init(context);
    }

    @Override
    public void setRequestExtraInfo(String key, String value) {
        conn.setRequestExtraInfo(key, value);
    }

    @Override
    public boolean registerListener(String namespace, IOccUpdateListenerInterface listener) {
        // The listener reaches the connection as the same object, and the boolean result is passed
        // back untouched.
        return conn.registerListener(namespace, listener);
    }

    @Override
    public boolean unregisterListener(String namespace, IOccUpdateListenerInterface listener) {
        return conn.unregisterListener(namespace, listener);
    }

    @Override
    public String[] getAllNamespaces() {
        return conn.getAllNamespaces();
    }
}
