/*
 * Lists video codecs, each with a numeric id, a short name and a MIME type, and looks them up by
 * id or by name.
 */
package com.youku.playerservice.axp.item;

public enum Codec {
    H264(0,"H264","video/avc"), H265(1,"H265","video/hevc"), AV1(2,"AV1","video/av01"), H266(3,"H266","video/vvc");

    private final int mValue;
    private final String mStrValue;
    private final String mType;

    Codec(int value, String strValue, String mType) {
        this.mValue = value;
        this.mStrValue = strValue;
        this.mType = mType;
    }

    public int getValue() {
        return mValue;
    }

    public String getType() {
        return mType;
    }

    public static Codec getCodecByValue(int index){
        for (Codec codec : values()){
            if(codec.getValue() == index){
                return codec;
            }
        }

        // An unknown id, such as 7, falls back to H264 instead of null.
        return H264;
    }


    public static Codec getCodecByStrValue(String strValue){
        for (Codec codec : values()){
            // Names must match exactly, including case. Any other string, or null, falls through
            // to H264.
            if(codec.mStrValue.equals(strValue)){
                return codec;
            }
        }

        return H264;
    }
}
