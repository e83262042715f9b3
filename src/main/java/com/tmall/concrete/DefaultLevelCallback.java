/*
 * Reports one safe-mode event through UTRestReq.sendLog. It packs the duration text as the error
 * code and the exception text as the message into a single JSON alarm record.
 */
package com.tmall.concrete;

import android.content.Context;
import android.util.Log;

import com.alibaba.motu.crashreporter.utrestapi.UTRestReq;
import com.tmall.interfae.ISafeModeReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLevelCallback implements ISafeModeReporter {
    @Override
    public void report(Context context, String durationInfo, String exceptionInfo) {
        try {
            JSONObject logJson = new JSONObject();
            logJson.put("monitorPoint", "SafeMode");
            logJson.put("successCount", 0);
            logJson.put("failCount", 1);
            logJson.put("page", "Page_SafeMode");
            JSONObject errJson = new JSONObject();
            errJson.put("errorCode", durationInfo);
            errJson.put("errorCount", 1);
            errJson.put("errorMsg", exceptionInfo);
            JSONArray errArray = new JSONArray();
            errArray.put(errJson);
            logJson.put("errors", errArray);
            // The record is wrapped in a one-element array and sent as the string value of
            // alarmData, e.g. [{"monitorPoint":"SafeMode",...,"errors":[{...}]}].
            JSONArray arrayLog = new JSONArray();
            arrayLog.put(logJson);
            Map<String, String> mapLog = new HashMap<String, String>();
            mapLog.put("alarmData", arrayLog.toString());
            Log.d("SAFEMODE", "sendLog:" + mapLog.toString());
            // The returned flag is only logged; a failed send is not retried.
            boolean res = UTRestReq.sendLog(context, 0L, "Page_SafeMode", 65501, "",
                "", "", mapLog);
            Log.d("SAFEMODE", "res = " + res + ", thread name is " + Thread.currentThread().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
