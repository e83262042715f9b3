/*
 * Converts an ApiResponse into a PluginResult and calls exactly one of callFailed or callSuccess.
 */
package com.dalroria.flutter.ykchildapi.uniapi.util;

import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;

public class ApiResponseHelper {

    public static void dispatchResponse(ApiResponse response, IPluginCallback callback){
        PluginResult pluginResult = new PluginResult();
        // The error subtype is checked first. Its code is turned into a string, so code 12 becomes
        // "12", and the result is the literal "false".
        if(response instanceof ApiResponse.ApiErrorResponse){
            pluginResult.setSuccess(false);
            pluginResult.setErrorInfo(""+((ApiResponse.ApiErrorResponse)response).getErrorCode(), ((ApiResponse.ApiErrorResponse)response).getErrorMessage());
            pluginResult.setResult("false");
            callback.callFailed(pluginResult);
            return;
        }
        // On success, non-empty data is serialized with toJSONString, while null and empty data
        // both yield the literal "true", so a successful call always gets a non-empty result
        // string.
        if(response.getData()!=null){
            if(!response.getData().isEmpty()){
                pluginResult.setResult(response.getData().toJSONString());
            }else{
                pluginResult.setResult("true");
            }
        }else{
            pluginResult.setResult("true");

        }
        pluginResult.setSuccess(true);
        callback.callSuccess(pluginResult);
    }

}
