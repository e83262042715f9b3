/*
 * Turns a player slice description, a ";"-separated list of key=value pairs, into a record of the
 * slice's url, index, start and length in seconds, and its kind. from() is the only way to build
 * one. It splits the text with parse(), picks the kind by matching the url, and converts the
 * millisecond fields with parseSeconds(). The class has no setters. toMap() exports every field
 * except the kind, for use in callback payloads.
 */
package com.youku.playerservice.axp.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLog;

import java.util.HashMap;
import java.util.Map;

public class SliceData {
    private static transient IpChange $ipChange;
    private double duration;
    private int index;
    private double position;
    private int type = 0;
    private String url;

    /**
     * These values are carried by the type field and by the slice callbacks. 0 is also the default
     * for a url that matches no rule.
     */
    @interface Type {
        public static final int MID_AD = 2;
        public static final int PRE_AD = 1;
        public static final int STREAM_AD = 3;
        public static final int SVIP = 4;
        public static final int VIDEO = 0;
    }

    private SliceData() {
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "15135")) {
            return (String) $ipChange.ipc$dispatch("15135", new Object[]{this});
        }
        return "{type=" + this.type + ", index=" + this.index + ", position=" + this.position + ", duration=" + this.duration + ", url='" + this.url + "}";
    }

    public Map<String, Object> toMap() {
        if (AndroidInstantRuntime.support($ipChange, "15128")) {
            return (Map) $ipChange.ipc$dispatch("15128", new Object[]{this});
        }
        // The type is left out, so a receiver learns it from the callback's own type argument.
        Map<String, Object> info = new HashMap();
        info.put("index", Integer.valueOf(this.index));
        info.put("url", this.url);
        info.put("position", Double.valueOf(this.position));
        info.put("duration", Double.valueOf(this.duration));
        return info;
    }

    public int getType() {
        if (AndroidInstantRuntime.support($ipChange, "15099")) {
            return ((Integer) $ipChange.ipc$dispatch("15099", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public double getPosition() {
        if (AndroidInstantRuntime.support($ipChange, "15095")) {
            return ((Double) $ipChange.ipc$dispatch("15095", new Object[]{this})).doubleValue();
        }
        return this.position;
    }

    public double getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "15090")) {
            return ((Double) $ipChange.ipc$dispatch("15090", new Object[]{this})).doubleValue();
        }
        return this.duration;
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "15103")) {
            return (String) $ipChange.ipc$dispatch("15103", new Object[]{this});
        }
        return this.url;
    }

    public static SliceData from(Object sliceInfo) {
        if (AndroidInstantRuntime.support($ipChange, "15109")) {
            return (SliceData) $ipChange.ipc$dispatch("15109", new Object[]{sliceInfo});
        }
        // A null sliceInfo becomes the text "null", which has no url, so null is returned. A sliceInfo whose
        // text is empty makes parse() throw.
        Map<String, String> params = parse(String.valueOf(sliceInfo));
        String url = (String) params.get("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        SliceData data = new SliceData();
        Uri uri = Uri.parse(url);
        // The rules are tried in order and the first match wins, so an ad url that also carries
        // ykVideoShowType still counts as type 3.
        if (url.contains("offlinedata") && url.contains("advid=")) {
            data.type = 3;
        } else if (url.contains("/ad/") || url.contains("ccode=0902")) {
            data.type = 3;
        } else if (url.contains("ykVideoShowType")) {
            String ykVideoShowType = uri.getQueryParameter("ykVideoShowType");
            if ("2".equals(ykVideoShowType)) {
                data.type = 1;
            } else if ("3".equals(ykVideoShowType)) {
                data.type = 1;
            } else if ("4".equals(ykVideoShowType)) {
                data.type = 2;
            } else if ("8".equals(ykVideoShowType)) {
                data.type = 4;
            }
        } else {
            data.type = 0;
        }
        data.url = url;
        // Example: "url=...;position=15000;duration=30000;sliceid=2" gives position 15.0, duration
        // 30.0 and index 2. A missing or non-numeric sliceid gives -1.
        data.position = (double) parseSeconds((String) params.get("position"));
        data.duration = (double) parseSeconds((String) params.get("duration"));
        data.index = AppUtils.parseInt((String) params.get("sliceid"), -1);
        return data;
    }

    // Converts a millisecond value to whole seconds, 0 if not a plain number
    private static int parseSeconds(String seconds) {
        if (AndroidInstantRuntime.support($ipChange, "15121")) {
            return ((Integer) $ipChange.ipc$dispatch("15121", new Object[]{seconds})).intValue();
        }
        // isDigitsOnly rejects signs and decimal points, so "-5" or "1.5" give 0. The cast
        // truncates, so "2999" gives 2.
        if (!TextUtils.isEmpty(seconds) && TextUtils.isDigitsOnly(seconds)) {
            try {
                return (int) (Double.parseDouble(seconds) / 1000.0d);
            } catch (Exception e) {
                AxpLog.loge("MiddleLayer", Log.getStackTraceString(e));
            }
        }
        return 0;
    }

    // Splits "key=value;key=value" into a map
    private static Map<String, String> parse(String url) {
        if (AndroidInstantRuntime.support($ipChange, "15115")) {
            return (Map) $ipChange.ipc$dispatch("15115", new Object[]{url});
        } else if (TextUtils.isEmpty(url) || TextUtils.isEmpty(";") || TextUtils.isEmpty("=")) {
            throw new IllegalArgumentException("params is null");
        } else {
            Map<String, String> map = new HashMap();
            // Pairs without "=" are dropped. Splitting only on the first "=" keeps any later "="
            // inside the value, so "url=a?x=1" maps url to "a?x=1". A repeated key keeps its last
            // value.
            for (String pair : url.split(";")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
            return map;
        }
    }
}
