/*
 * Holds one media track's id, type code, language, name and stream type, built either from
 * explicit values or from a string map whose keys are all optional, and prints them in toString.
 */
package com.youku.alixplayer;

import androidx.annotation.Keep;

import java.util.Map;

public class MediaTrackInfo {

    private int mId;
    private int mType = 0;
    private String language;
    private String mName;
    private String mStreamType;

    @Keep
    MediaTrackInfo(int id, int type, String language, String name) {
        mId = id;
        mType = type;
        this.language = language;
        mName = name;
    }

    @Keep
    MediaTrackInfo(Map<String, String> info) {
        if(info.containsKey("index")) {
            // A non-numeric index makes parseInt throw NumberFormatException.
            mId = Integer.parseInt(info.get("index"));
        }
        if(info.containsKey("type")) {
            // video, audio and subtitle map to 1, 2 and 3; any other value or a missing key leaves
            // 0.
            String type = info.get("type");
            if(type.equals("video")) {
                mType = 1;
            } else if(type.equals("audio")) {
                mType = 2;
            } else if(type.equals("subtitle")) {
                mType = 3;
            }
        }
        if(info.containsKey("language")) {
            language = info.get("language");
        }
        if(info.containsKey("name")) {
            mName = info.get("name");
        }
        if(info.containsKey("stream_type")) {
            mStreamType = info.get("stream_type");
        }
    }

    @Override
    public String toString() {
        return "[track id=" + this.mId + ",type=" + this.mType + ",language=" + this.language + ",name=" + this.mName + ",stream=" + this.mStreamType;
    }

}
