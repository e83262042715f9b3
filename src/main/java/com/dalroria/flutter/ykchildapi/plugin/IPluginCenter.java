/*
 * Contract for routing calls to named plugins: callPluginMethod dispatches an action,
 * registerPlugin adds a factory, and onPageDestroy releases a page's plugins.
 */
package com.dalroria.flutter.ykchildapi.plugin;

import android.content.Context;

import androidx.annotation.Nullable;

public interface IPluginCenter {
    void callPluginMethod(Context context, String handlerName, String action, String params, @Nullable IPluginCallback callback);

    void registerPlugin(String name, IPluginFactory pluginFactory);

    void onPageDestroy(Context context);
}
