/*
 * Handles the page's calls to the aluUccDownloadJSBridge plugin and dispatches them by action.
 * download and install parse the JSON params and pass url, or path plus an optional authroity, to
 * MemberDownload. Failures found here return through error() with HY_FAILED. Outcomes from
 * MemberDownload arrive through success().
 */
package com.ali.user.open;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import org.json.JSONObject;

public class MemberDownloadBridge extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning true means the action was taken, and the outcome follows later through the
        // callback. Unknown actions get error() and false.
        if ("download".equals(action)) {
            downloadByUrl(params, callbackContext);
            return true;
        } else if ("install".equals(action)) {
            install(params, callbackContext);
            return true;
        } else {
            callbackContext.error();
            return false;
        }
    }

    /**
     * synchronized on this plugin instance only serializes parsing and queueing, because the
     * download runs after return. A missing or non-string url throws and is reported as
     * DOWNLOAD_SYSTEM_ERROR. An empty url is passed on, and startDownload reports that itself.
     */
    public synchronized void downloadByUrl(String params, WVCallBackContext bridgeCallbackContext) {
        if (bridgeCallbackContext == null){
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String url = (String) jsonObject.get("url");
                MemberDownload.startDownload(url,bridgeCallbackContext);
            } catch (Exception e) {
                e.printStackTrace();
                onFailCallback(bridgeCallbackContext, MemberDownload.DOWNLOAD_SYSTEM_ERROR,"参数异常");
            }
        } else {
            onFailCallback(bridgeCallbackContext,MemberDownload.DOWNLOAD_CODE_PARAM_ERROR,"参数不能为空");
        }
    }

    public synchronized void install(String params, WVCallBackContext bridgeCallbackContext) {
        if (bridgeCallbackContext == null){
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String path = (String) jsonObject.get("path");
                // opt gives null when authroity is absent, and startInstall replaces null with the
                // default authority. path is required, because get throws without it.
                String authroity = (String)jsonObject.opt("authroity");
                MemberDownload.startInstall(bridgeCallbackContext,path,authroity);
            } catch (Exception e) {
                e.printStackTrace();
                onFailCallback(bridgeCallbackContext, MemberDownload.INSTALL_SYSTEM_ERROR,"参数异常");
            }
        } else {
            onFailCallback(bridgeCallbackContext,MemberDownload.INSTALL_PARAM_ERROR,"参数不能为空");
        }
    }

    /**
     * Codes go out as strings here, while MemberDownload's result JSON puts them as numbers.
     */
    private void onFailCallback(WVCallBackContext bridgeCallbackContext, int code,String message) {
        if (bridgeCallbackContext != null) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("code", String.valueOf(code));
            wvResult.addData("message", message);
            bridgeCallbackContext.error(wvResult);
        }
    }
}
