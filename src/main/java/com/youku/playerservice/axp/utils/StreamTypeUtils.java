/*
 * Feeds a video's stream_ext JSON into StreamExtParser so its streams get registered.
 * cacheStreamExt takes the field from a Video and passes it to parseAndCacheStreamExt, which runs
 * the parser. A null stream_ext or a JSON parsing failure is logged at debug level and otherwise
 * ignored, so callers get no error signal.
 */
package com.youku.playerservice.axp.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.playinfo.parser.StreamExtParser;
import com.youku.upsplayer.module.Video;

public class StreamTypeUtils {
    private static transient IpChange $ipChange;

    /**
     * A null video returns silently, without the log line a null stream_ext produces.
     */
    public static void cacheStreamExt(Video video) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21125")) {
            ipChange.ipc$dispatch("21125", new Object[]{video});
        } else if (video != null) {
            JSONObject streamExt = video.stream_ext;
            if (streamExt == null) {
                AxpLogger.d("StreamTypeUtils", "StreamExt is null");
            } else {
                parseAndCacheStreamExt(streamExt);
            }
        }
    }

    public static void parseAndCacheStreamExt(JSONObject streamExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21128")) {
            ipChange.ipc$dispatch("21128", new Object[]{streamExt});
        } else if (streamExt == null) {
            AxpLogger.d("StreamTypeUtils", "StreamExt is null");
        } else {
            try {
                new StreamExtParser(streamExt).registerStreams();
            } catch (JSONException e) {
                AxpLogger.d("StreamTypeUtils", "parseAndCacheStreamExt 异常");
            }
        }
    }
}
