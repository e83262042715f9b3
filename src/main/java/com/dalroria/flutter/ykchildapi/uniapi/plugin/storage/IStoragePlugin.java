/*
 * Declares the storage plugin contract: each call names a group and, where relevant, a key, and
 * reports its outcome through the callback rather than a return value. The Context and callback
 * arguments are marked for the plugin framework to supply; they are not ordinary caller
 * parameters.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.storage;

import android.content.Context;

import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;

public interface IStoragePlugin extends IPlugin {
    /**
     * Name the implementation returns from getPluginName to identify this plugin.
     */
    String NAME = "storage";

    void setStorage(@ContextParam Context context, String group, String key, String data, @CallbackParam IPluginCallback callback);

    void getStorage(@ContextParam Context context, String group, String key, @CallbackParam IPluginCallback callback);

    void getStorageInfo(@ContextParam Context context, String group, @CallbackParam IPluginCallback callback);

    void removeStorage(@ContextParam Context context, String group, String key, @CallbackParam IPluginCallback callback);

    void clearStorage(@ContextParam Context context, String group, @CallbackParam IPluginCallback callback);
}
