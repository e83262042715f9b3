/*
 * Exposes a Weex module that fetches the play history from the SDK asynchronously and hands it to
 * JavaScript. The SDK callback first normalises each entry by copying showId into sid and
 * converting lastupdate to seconds. It then sorts the list by the entries' own ordering and
 * serialises it through fastjson for the success callback. An empty or null list yields an empty
 * string instead, and an SDK failure calls the fail callback with a null argument.
 */
package com.yc.module.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yc.foundation.util.ListUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import java.util.Collections;
import java.util.List;

public class HistoryModule extends WXModule {

    public static final String MODULE_NAME = "History";
    public static final int MAX_SIZE = 50;

    @JSMethod(uiThread = false)
    public void getHistoryList(JSCallback successCallback, JSCallback failCallback) {

        // The callbacks are captured per call, so a second call before the SDK answers keeps
        // its own pair.
        final JSCallback success = successCallback;
        final JSCallback fail = failCallback;

        SdkServiceLocator.getShowPlayLogSimple2(new IAsycCallback() {
            @Override
            public void finish(boolean result, Object object, int code, String other) {
                // The result object is cast unchecked to a list of ChildHistoryDTO, so a result of
                // any other type throws ClassCastException here.
                dispatchResult(result, (List<ChildHistoryDTO>) object, code, other);
            }

            public void dispatchResult(boolean result, List<ChildHistoryDTO> object, int code, String other) {
                if (result) {
                    if (success != null) {
                        if (ListUtil.isNotEmpty(object)) {
                            for (ChildHistoryDTO history : object) {
                                if(history != null){
                                    history.sid = history.showId;
                                    // Timestamps given in milliseconds are converted to seconds
                                    if (history.lastupdate > System.currentTimeMillis() / 1000l) {
                                        history.lastupdate /= 1000L;
                                    }
                                }
                            }


                            // Sorts in place with ChildHistoryDTO's own compareTo, after
                            // normalisation, so the list the SDK returned is itself reordered.
                            Collections.sort(object);
                            // Round-tripping through a JSON string turns the DTOs into a fastjson
                            // JSONArray that the Weex bridge can pass to JavaScript.
                            success.invoke(JSONArray.parseArray(JSON.toJSONString(object)));
                        } else {
                            success.invoke("");
                        }
                    }
                } else {
                    if (fail != null) {
                        fail.invoke(null);
                    }
                }
            }
        });
    }
}
