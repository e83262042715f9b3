/*
 * Bridges storage actions from the plugin framework to a StorageApi instance. Each annotated
 * method passes its named parameters straight to the matching StorageApi call and wraps the plugin
 * callback in an ApiCallback, so every response goes through ApiResponseHelper to callSuccess or
 * callFailed. All five actions are declared with runOnUiThread false. The plugin reports global
 * scope and its lifecycle hooks do nothing, so the StorageApi built in the constructor serves the
 * whole life of the instance.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.storage;

import android.content.Context;

import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginScope;
import com.dalroria.flutter.ykchildapi.plugin.anno.Action;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;
import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;
import com.dalroria.flutter.ykchildapi.uniapi.storage.StorageApi;
import com.dalroria.flutter.ykchildapi.uniapi.util.ApiResponseHelper;

public class StoragePluginImpl implements IStoragePlugin {

    /**
     * Created once in the constructor, shared by all actions and not reassigned afterwards.
     */
    private StorageApi storageApi;
    public StoragePluginImpl(){
        storageApi = new StorageApi();
    }

    /**
     * The action string matches the method name, and the annotation declares that this action need
     * not run on the UI thread.
     */
    @Action(action = "setStorage", runOnUiThread = false)
    @Override
    public void setStorage(@ContextParam Context context, @Param("group") String group, @Param("key")String key, @Param("data") String data, @CallbackParam final IPluginCallback callback) {
        // Parameters pass through unchanged; the anonymous callback only translates the
        // ApiResponse into the framework's callback.
        storageApi.setStorage(context,group,key,data,new ApiCallback() {
            @Override
            public void sendBridgeResponse(ApiResponse response) {
                ApiResponseHelper.dispatchResponse(response,callback);
            }
        });
    }

    @Action(action = "getStorage",runOnUiThread = false)
    @Override
    public void getStorage(@ContextParam Context context, @Param("group") String group, @Param("key") String key, @CallbackParam final IPluginCallback callback) {
        // Data StorageApi returns for the key becomes the result: JSON text when non-empty,
        // otherwise "true".
        storageApi.getStorage(context,group,key,new ApiCallback() {
            @Override
            public void sendBridgeResponse(ApiResponse response) {
                ApiResponseHelper.dispatchResponse(response,callback);
            }
        });
    }

    @Action(action = "getStorageInfo",runOnUiThread = false)
    @Override
    public void getStorageInfo(@ContextParam Context context, @Param("group") String group,@CallbackParam final IPluginCallback callback) {
        // Only the group is passed; any response data reaches the caller as JSON text through
        // ApiResponseHelper.
        storageApi.getStorageInfo(context,group,new ApiCallback() {
            @Override
            public void sendBridgeResponse(ApiResponse response) {
                ApiResponseHelper.dispatchResponse(response,callback);
            }
        });
    }

    @Action(action = "removeStorage",runOnUiThread = false)
    @Override
    public void removeStorage(@ContextParam Context context, @Param("group") String group, @Param("key") String key, @CallbackParam final IPluginCallback callback) {
        storageApi.removeStorage(context,group,key,new ApiCallback() {
            @Override
            public void sendBridgeResponse(ApiResponse response) {
                ApiResponseHelper.dispatchResponse(response,callback);
            }
        });
    }

    @Action(action = "clearStorage",runOnUiThread = false)
    @Override
    public void clearStorage(@ContextParam Context context, @Param("group") String group, @CallbackParam final IPluginCallback callback) {
        // Clears a whole group; it uses the same response translation as the other actions, so a
        // success with no data yields the result "true".
        storageApi.clearStorage(context,group,new ApiCallback() {
            @Override
            public void sendBridgeResponse(ApiResponse response) {
                ApiResponseHelper.dispatchResponse(response,callback);
            }
        });
    }

    /**
     * Always reports global scope.
     */
    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    /**
     * No setup or teardown is needed, because the StorageApi is built in the constructor and
     * nothing is released.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
