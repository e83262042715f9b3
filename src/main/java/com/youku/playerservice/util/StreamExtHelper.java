/*
 * Stream types reach StreamTypes on two paths: init replays the JSON saved in SharedPreferences,
 * and updateStreamExt applies a fresh JSON and then stores it. Both go through apply, which walks
 * each language object and calls register for each stream type object inside it. register merges
 * the given fields into the entry StreamTypes already has, or into a new entry.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.playerservice.data.StreamTypes;

import java.util.Map;

/**
 * Keeps the stream types of the last UPS stream_ext ({language: {streamType: {codec, quality,
 * colorspace, bitdepth, vr}}}) registered in StreamTypes, across starts of the app.
 */
public class StreamExtHelper {
    private static final String PREFS = "player_stream_ext";
    private static final String KEY = "stream_ext";
    /**
     * Volatile so that other threads see the flag once it is set; init itself is synchronized.
     */
    private static volatile boolean initialized;

    /** Registers the stream_ext saved last; once per process. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the preferences are read, so a call that finds no app context
        // does not load the saved value on any later init.
        initialized = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            apply(prefs.getString(KEY, null));
        }
    }

    /** Registers the stream types of this stream_ext and saves it for the next start. */
    public static void updateStreamExt(String streamExtJson) {
        if (TextUtils.isEmpty(streamExtJson)) {
            return;
        }
        // The text is saved even when apply could not parse it, since apply returns without
        // reporting.
        apply(streamExtJson);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // SharedPreferences.apply writes asynchronously, so a read right after may still see
            // the old value.
            prefs.edit().putString(KEY, streamExtJson).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppInfoProvider2.getAppContext();
        // Null before the app context exists, and both callers then skip the preferences.
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    private static void apply(String streamExtJson) {
        if (TextUtils.isEmpty(streamExtJson)) {
            return;
        }
        JSONObject streamExt;
        try {
            streamExt = JSON.parseObject(streamExtJson);
        } catch (RuntimeException e) {
            return;
        }
        if (streamExt == null) {
            return;
        }
        // The language keys are dropped; when two languages list the same stream type, the later
        // one's fields overwrite the earlier one's.
        for (Object byLanguage : streamExt.values()) {
            if (!(byLanguage instanceof JSONObject)) {
                continue;
            }
            for (Map.Entry<String, Object> entry : ((JSONObject) byLanguage).entrySet()) {
                if (entry.getValue() instanceof JSONObject) {
                    register(entry.getKey(), (JSONObject) entry.getValue());
                }
            }
        }
    }

    private static void register(String streamType, JSONObject props) {
        // Fields missing from props leave the earlier values of an existing entry in place.
        StreamTypes.StreamTypeInfo info = StreamTypes.findByType(streamType);
        if (info == null) {
            info = new StreamTypes.StreamTypeInfo(streamType);
        }
        String codec = props.getString("codec");
        if (!TextUtils.isEmpty(codec)) {
            info.setCodec(codec);
        }
        String quality = props.getString("quality");
        // The empty check is needed because TextUtils.isDigitsOnly("") is true; a value such as
        // "-1" or "1.5" is not digits only and is skipped.
        if (!TextUtils.isEmpty(quality) && TextUtils.isDigitsOnly(quality)) {
            info.setQuality(Integer.parseInt(quality));
        }
        String colorSpace = props.getString("colorspace");
        if (!TextUtils.isEmpty(colorSpace)) {
            info.setColorSpace(colorSpace);
        }
        String bitDepth = props.getString("bitdepth");
        if (!TextUtils.isEmpty(bitDepth) && TextUtils.isDigitsOnly(bitDepth)) {
            info.setBitDepth(Integer.parseInt(bitDepth));
        }
        String vr = props.getString("vr");
        if (!TextUtils.isEmpty(vr)) {
            info.setVrType(vr);
        }
        // Called for existing entries too, so StreamTypes gets the updated object again.
        StreamTypes.register(info);
    }
}
