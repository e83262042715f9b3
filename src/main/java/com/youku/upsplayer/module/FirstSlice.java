package com.youku.upsplayer.module;

import com.alibaba.fastjson.JSONObject;

/**
 * The first slices the UPS answer carries for a fast start: from the beginning, from the opening
 * end and from the history point, each with its position, number, size and length.
 */
public class FirstSlice {
    public String stream_type;
    public String langCode;
    public String encodeType;
    public JSONObject playConf;
    public double startTime = -1.0d;
    public String firstSlice;
    public long firstSlicePos;
    public long firstSliceSequenceNum;
    public long firstSliceDiscontinueNum;
    public long firstSliceSize;
    public long firstSliceDur;
    public String openingSlice;
    public long openingSlicePos;
    public long openingSliceSequenceNum;
    public long openingSliceDiscontinueNum;
    public long openingSliceSize;
    public long openingSliceDuration;
    public String historySlice;
    public Long historySlicePos;
    public long historySliceSequenceNum;
    public long historySliceDiscontinueNum;
    public long historySliceSize;
    public long historySliceDuration;
}
