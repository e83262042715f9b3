package com.youku.player2.arch.mtop;

import com.youku.http.SystemInfoParams;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;

/**
 * Base of the player page's MTOP requests: the subclass sends its API with the given params as
 * the request's JSON data.
 */
public abstract class BaseMtopRequest {
    protected String API_NAME;
    /** The params of the last request sent. */
    protected HashMap<String, Object> mParamsMap;

    public abstract ApiID doMtopRequest(HashMap<String, Object> params, MtopCallback.MtopFinishListener listener);

    /** The params as a JSON object text; digit-only values go out as numbers. */
    protected static String convertMapToDataStr(Map<String, Object> map) {
        return SystemInfoParams.convertMapToDataStr(map);
    }
}
