/*
 * Normalizes a content-framework Action and hands it to the jump dispatcher. handleAction first
 * edits the passed Action itself: it fills a missing Extra and copies the top-level value into
 * extra.value. It also clones the report into the report extend when none is set. It then copies
 * the Action into an ActionDTO through a fastjson JSON round trip, carries extra.rawJson over by
 * hand and calls BaseActionJumper.dispatchAction. Any exception in the whole chain is swallowed,
 * and its stack trace is printed only in debuggable builds.
 */
package com.youku.basic.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Extra;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.cmsbase.jump.BaseActionJumper;
import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.extra.ExtraDTO;

import java.util.HashMap;

public class ActionUtils {

    public static void handleAction(Context context, Action action, HashMap params) {
        try {
            if (action != null) {
                if (action.extra == null) {
                    action.extra = new Extra();
                }
                // The fallback only fills an empty extra.value; a non-empty extra.value is kept
                // even when action.value differs.
                if (TextUtils.isEmpty(action.extra.value) && !TextUtils.isEmpty(action.value)) {
                    action.extra.value = action.value;
                }
            }

            if (action != null && action.getReportExtend() == null) {
                // A failed clone is caught here rather than by the outer catch, so dispatch still
                // goes ahead without a report extend.
                try {
                    if (action.report != null) {
                        action.setReportExtend((ReportExtend) action.report.clone());
                    }
                } catch (Exception e) {
                    if (AppInfoProvider2.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
            // Fields are matched by their JSON names, so Action and ActionDTO must use the same
            // JSON keys for a value to carry over.
            ActionDTO actionDTO = JSONObject.parseObject(JSONObject.toJSONString(action), ActionDTO.class);
            if(actionDTO != null && action != null && action.extra != null) {
                if(actionDTO.extra == null){
                    actionDTO.extra = new ExtraDTO();
                }
                // rawJson is assigned by reference after the round trip and overwrites whatever
                // the conversion put there.
                actionDTO.extra.rawJson = action.extra.rawJson;
            }
            BaseActionJumper.dispatchAction(actionDTO, context,params);
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same dispatch with no extra parameters; params is passed as null.
     */
    public static void handleAction(Context context, Action action){
        handleAction(context, action, null);
    }

}
