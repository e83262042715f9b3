/*
 * Forwards tracking commits from the plugin framework to a UserTrackApi created once per instance.
 * commitUt passes the type and the params field of the injected call parameters through unchanged.
 * ApiResponseHelper then turns the resulting ApiResponse into callSuccess or callFailed on the
 * framework callback. Scope is global and the lifecycle hooks are empty.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.usertrack;

import android.content.Context;

import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginCallParams;
import com.dalroria.flutter.ykchildapi.plugin.PluginScope;
import com.dalroria.flutter.ykchildapi.plugin.anno.Action;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;
import com.dalroria.flutter.ykchildapi.plugin.anno.PluginContextParam;
import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;
import com.dalroria.flutter.ykchildapi.uniapi.usertrack.UserTrackApi;
import com.dalroria.flutter.ykchildapi.uniapi.util.ApiResponseHelper;

public class TrackPluginImpl implements ITrackPlugin {


    private UserTrackApi userTrackApi;

    public TrackPluginImpl() {
        userTrackApi = new UserTrackApi();
    }

    @Override
    @Action(action = "commitUt")
    public void commitUt(@ContextParam Context context, @Param("type") String type, @PluginContextParam PluginCallParams params, @CallbackParam final IPluginCallback callback) {
        // The params argument must be non-null because its field is read directly; that whole
        // field is handed over rather than selected entries.
        userTrackApi.commitUt(context, type, params.params, new ApiCallback() {
            @Override
            public void sendBridgeResponse(ApiResponse response) {
                ApiResponseHelper.dispatchResponse(response, callback);
            }
        });
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
