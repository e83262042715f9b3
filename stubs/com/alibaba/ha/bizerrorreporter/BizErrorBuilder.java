// Stand-in for the crash/perf monitoring SDK's record builder (outside code, not served by any registry).
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.ha.bizerrorreporter.module.SendModule;

import org.json.JSONObject;

import java.util.Map;

public class BizErrorBuilder {

    /** Event id of business error records. */
    public static final int EVENT_ID = 1;

    /** The record as text: its fields as a JSON object, the stack of its throwable included. */
    public SendModule build(Context context, BizErrorModule module) {
        if (module == null) {
            return null;
        }
        SendModule send = new SendModule();
        send.businessType = module.businessType;
        send.aggregationType = module.aggregationType == null ? null : module.aggregationType.name();
        send.eventId = EVENT_ID;
        send.sendFlag = module.exceptionCode;
        JSONObject json = new JSONObject();
        try {
            json.put("businessType", module.businessType);
            json.put("exceptionCode", module.exceptionCode);
            json.put("exceptionId", module.exceptionId);
            json.put("exceptionDetail", module.exceptionDetail);
            json.put("exceptionVersion", module.exceptionVersion);
            json.put("exceptionArg1", module.exceptionArg1);
            json.put("exceptionArg2", module.exceptionArg2);
            json.put("exceptionArg3", module.exceptionArg3);
            if (module.exceptionArgs != null) {
                for (Map.Entry<String, Object> e : module.exceptionArgs.entrySet()) {
                    json.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            if (module.thread != null) {
                json.put("thread", module.thread.getName());
            }
            if (module.throwable != null) {
                json.put("stack", Log.getStackTraceString(module.throwable));
            }
        } catch (Exception e) {
            Log.w("BizErrorBuilder", "build failed", e);
        }
        send.sendContent = json.toString();
        return send;
    }
}
