package com.youku.player2.plugin.playercover;

import com.youku.http.SystemInfoParams;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;

/**
 * Base of the player's MTOP requests: a subclass names its API and version and sends the given
 * params as the request's JSON data.
 */
public abstract class MtopBaseLoadRequest {
    protected String API_NAME;
    protected String VERSION;
    protected boolean NEED_ECODE = false;
    /** The params of the last request sent. */
    protected HashMap<String, Object> ParamsMap;

    public abstract ApiID doMtopRequest(HashMap<String, Object> paramsMap, MtopCallback.MtopFinishListener listener);

    /** The params as a JSON object text; digit-only values go out as numbers. */
    public static String convertMapToDataStr(Map<String, Object> map) {
        return SystemInfoParams.convertMapToDataStr(map);
    }
}
