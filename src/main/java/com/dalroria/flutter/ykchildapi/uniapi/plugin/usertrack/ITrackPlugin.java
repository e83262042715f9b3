/*
 * Declares the tracking plugin contract with a single action, commitUt. It takes a type string
 * plus the injected call parameters, so fields can be forwarded without a fixed parameter list.
 * The outcome arrives through the injected callback.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.usertrack;

import android.content.Context;

import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginCallParams;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;
import com.dalroria.flutter.ykchildapi.plugin.anno.PluginContextParam;

public interface ITrackPlugin extends IPlugin {
    String NAME = "track";
    void commitUt(@ContextParam Context context, @Param("type") String type, @PluginContextParam PluginCallParams params, @CallbackParam IPluginCallback callback);

}
