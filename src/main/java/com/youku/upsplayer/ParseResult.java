package com.youku.upsplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the UPS answers. An answer holds its video info under "data"; the stream list can be
 * kept as JSON text (stream_json) and parsed when it is needed.
 */
public class ParseResult {

    private static JSONObject dataOf(String json) {
        JSONObject root = JSON.parseObject(json);
        if (root == null) {
            return null;
        }
        JSONObject data = root.getJSONObject("data");
        return data != null ? data : root;
    }

    /** The video info with its streams parsed. */
    public static VideoInfo parse(String json) {
        VideoInfo info = parseJson1(json);
        if (info != null && info.getStream() == null && info.getStreamJson() != null) {
            info.setStream(parseStream(info.getStreamJson()));
        }
        return info;
    }

    /** The video info with its stream list left as JSON text in stream_json. */
    public static VideoInfo parseJson1(String json) {
        JSONObject data = dataOf(json);
        if (data == null) {
            return null;
        }
        Object streams = data.remove("stream");
        VideoInfo info = data.toJavaObject(VideoInfo.class);
        if (streams != null && info != null) {
            info.setStreamJson(JSON.toJSONString(streams));
        }
        return info;
    }

    public static Stream[] parseStream(String streamJson) {
        if (streamJson == null || streamJson.isEmpty()) {
            return null;
        }
        List<Stream> list = JSON.parseArray(streamJson, Stream.class);
        return list != null ? list.toArray(new Stream[0]) : null;
    }

    public static <T> T[] parseArray(JSONArray array, Class<T> clazz, T[] empty) {
        if (array == null) {
            return empty;
        }
        return array.toJavaList(clazz).toArray(empty);
    }

    /** A multi-get answer: one entry per video under "data", each kept with its raw JSON. */
    public static List<SimpleVideoInfo> parseMultiJSon(String json) {
        JSONObject root = JSON.parseObject(json);
        Object data = root != null ? root.get("data") : null;
        List<Object> items = new ArrayList<>();
        if (data instanceof JSONArray) {
            items.addAll((JSONArray) data);
        } else if (data instanceof JSONObject) {
            items.addAll(((JSONObject) data).values());
        }
        List<SimpleVideoInfo> result = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof JSONObject) {
                SimpleVideoInfo info = ((JSONObject) item).toJavaObject(SimpleVideoInfo.class);
                info.setRawData(((JSONObject) item).toJSONString());
                result.add(info);
            }
        }
        return result;
    }
}
