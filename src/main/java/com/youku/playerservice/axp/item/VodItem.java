/*
 * VodItem wraps one on-demand StreamInfo and answers the PlayItem queries (format, codec, quality,
 * size, duration, language) from it, using the parent class's values only where a getter checks
 * for a null stream. Instances come from the flat-JSON constructor, from parseJson (which also
 * accepts two typed JSON layouts), from a bare URL, from an HLS URL, or from create. An optional
 * switch stream sits beside the main one: getActiveStreamType and isOffline read it, while the
 * other getters do not. The start time is kept apart from the stream and is set by the
 * constructors, by the factories or by setStartTime.
 */
package com.youku.playerservice.axp.item;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.data.ResultData;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.VideoPlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.StreamItemFactory;
import com.youku.playerservice.axp.utils.StreamTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class VodItem extends PlayItem {

    /**
     * Playback start position; the private constructor leaves it at 0, so factories that use it
     * set it afterwards.
     */
    private long mStartTime = 0L;
    /**
     * getDuration, getWidth, getHeight, getString, toString, isOffline and setFormat read this
     * without a null check, so those calls need a non-null stream.
     */
    private final StreamInfo stream;
    private StreamInfo switchStream;

    /**
     * Only create assigns this; every other path leaves it null.
     */
    private VideoPlayInfo playInfo;

    /**
     * Missing numeric keys read as 0 through getIntValue, so a JSON object without "width" gives a
     * width of 0.
     */
    public VodItem(PlayParams sdkParams, JSONObject dataObj) {
        super(sdkParams);
        int codecValue = dataObj.getIntValue("codec");
        String streamType = dataObj.getString("streamType");
        int duration = dataObj.getIntValue("duration");
        JSONArray segments = dataObj.getJSONArray("list");
        String wifiDomain = dataObj.getString("wifiDomain");
        String cellularDomain = dataObj.getString("cellularDomain");
        int width = dataObj.getIntValue("width");
        int height = dataObj.getIntValue("height");

        String langCode = dataObj.getString("langCode");
        // A missing or empty language code becomes "default".
        langCode = TextUtils.isEmpty(langCode) ? "default" : langCode;

        StreamInfo streamInfo = new StreamInfo(FpsSettings.getQualityByType(streamType), streamType, Codec.getCodecByValue(codecValue), duration);
        streamInfo.setLangCode(langCode);

        // An empty list is rejected here, and parseJson catches the exception, logs it and returns
        // null.
        if (segments.isEmpty()) {
            throw new IllegalArgumentException("json list is empty");
        }

        List<SegmentInfo> segmentInfoList = new ArrayList<>();
        // Each entry becomes one SegmentInfo holding its URL and duration, in the order of the
        // list.
        for (int i = 0; i < segments.size(); i++) {
            JSONObject segment = segments.getJSONObject(i);
            String url = segment.getString("url");
            int duration1 = segment.getIntValue("duration");
            SegmentInfo segmentInfo = new SegmentInfo(url, duration1);
            segmentInfoList.add(segmentInfo);
        }
        streamInfo.setSegments(segmentInfoList);
        // The wifi domain is stored as the manifest URL and the cellular domain as the init URL;
        // getMimeType and getFileExtension return these two values.
        streamInfo.setManifestUrl(wifiDomain);
        streamInfo.setInitUrl(cellularDomain);
        streamInfo.setWidth(width);
        streamInfo.setHeight(height);
        // Items built from this layout are always marked MP4, whatever the URLs look like.
        streamInfo.setPlayFormat(PlayDefinition.PlayFormat.MP4);
        stream = streamInfo;
        mStartTime = sdkParams.getStartTime();
    }

    /**
     * Leaves mStartTime at 0 and playInfo null.
     */
    private VodItem(PlayParams sdkParams, StreamInfo stream) {
        super(sdkParams);
        this.stream = stream;
    }

    public VodItem(PlayParams sdkParams, StreamInfo stream, long start) {
        super(sdkParams);
        this.stream = stream;
        mStartTime = start;
    }

    /**
     * 设置切换的流。
     */
    public void setSwitchStream(StreamInfo stream) {
        this.switchStream = stream;
    }

    public StreamInfo getSwitchStream() {
        return switchStream;
    }

    /**
     * With no "jsonType" key the whole object goes to the flat constructor. "1" re-parses the raw
     * string with ResultData.parseJson, "2" passes the already parsed object to parseFeedData, and
     * any other value is logged and gives null. Any exception is logged and yields null, because
     * item is assigned only after construction succeeds.
     */
    public static VodItem parseJson(PlayParams sdkParams, String json) {
        VodItem item = null;
        try {
            JSONObject dataObj = JSONObject.parseObject(json);
            if (!dataObj.containsKey("jsonType")) {
                item = new VodItem(sdkParams, dataObj);
                return item;
            }
            String jsonType = dataObj.getString("jsonType");
            ResultData resultData;
            if ("1".equals(jsonType)) {
                resultData = ResultData.parseJson(json);
            } else if ("2".equals(jsonType)) {
                resultData = ResultData.parseFeedData(dataObj);
            } else {
                AxpLog.log(sdkParams.getSessionId(), "jsonType异常" + jsonType);
                return null;
            }
            if (resultData == null) {
                AxpLog.log(sdkParams.getSessionId(), "解析数据为空 jsonType=" + jsonType);
                return null;
            }

            // Stream extension data from the video section is cached before the StreamInfo is
            // built.
            StreamTypeUtils.cacheStreamExt(resultData.video);

            StreamInfo streamInfo = StreamItemFactory.fromStream(sdkParams, resultData.stream);
            // A non-empty domain is kept in the stream's string map, where getString("domain",
            // def) can read it.
            if (streamInfo != null && !TextUtils.isEmpty(resultData.domain)) {
                streamInfo.putString("domain",resultData.domain);
            }
            // If the factory returns null, so does this method.
            if (streamInfo != null) {
                item = new VodItem(sdkParams, streamInfo);
                item.setStartTime(sdkParams.getStartTime());
            }
        } catch (Exception e) {
            AxpLog.log(sdkParams.getSessionId(), Log.getStackTraceString(e));
        }
        return item;
    }

    /**
     * A null or UNKNOWN format is inferred from the URL. For HLS the URL is set on the stream
     * directly; any other format gets a single segment of duration 0. Both branches use UNKNOWN
     * quality, stream type "none", H264 and duration 0, and the start time is 0.
     */
    public static VodItem fromUrl(PlayParams sdkParams, String url, PlayDefinition.PlayFormat format) {
        if (format == null || format == PlayDefinition.PlayFormat.UNKNOWN) {
            format = PlayDefinition.PlayFormat.getPlayFormatByUrl(url);
        }
        StreamInfo streamInfo;
        if (format == PlayDefinition.PlayFormat.HLS) {
            streamInfo = new StreamInfo(Quality.UNKNOWN, "none", Codec.H264, 0);
            streamInfo.setUrl(url);
        } else {
            streamInfo = new StreamInfo(Quality.UNKNOWN, "none", Codec.H264, 0);
            List<SegmentInfo> list = new ArrayList<>();
            list.add(new SegmentInfo(url, 0));
            streamInfo.setSegments(list);
        }
        streamInfo.setPlayFormat(format);
        VodItem item = new VodItem(sdkParams, streamInfo);
        item.setStartTime(0);
        return item;
    }

    public static VodItem fromHls(PlayParams sdkParams, String url) {

        // Returns null when the URL cannot be turned into a stream.
        StreamInfo stream = StreamItemFactory.fromFastTsUrl(sdkParams, url);
        if (stream != null) {
            VodItem item = new VodItem(sdkParams, stream);
            // setFormat writes the format onto the stream, so getFormat then reports HLS.
            item.setFormat(PlayDefinition.PlayFormat.HLS);
            return item;
        }
        return null;
    }


    /**
     * This is the only factory that attaches a VideoPlayInfo.
     */
    public static VodItem create(PlayParams sdkParams, StreamInfo stream, final long start, VideoPlayInfo videoPlayInfo) {
        VodItem item = new VodItem(sdkParams, stream, start);
        item.playInfo = videoPlayInfo;
        return item;
    }

    @Override
    public PlayDefinition.PlayFormat getFormat() {
        // Falls back to the inherited format field only when there is no stream.
        if (stream != null) {
            return stream.getPlayFormat();
        }
        return format;
    }

    @Override
    public Codec getCodec() {
        if (stream != null) {
            return stream.getCodec();
        }
        return super.getCodec();
    }

    @Override
    public void setFormat(PlayDefinition.PlayFormat format) {
        // Changes the stream's format rather than the inherited field, which getFormat reads only
        // when the stream is null.
        stream.setPlayFormat(format);
    }


    @Override
    public Quality getQuality() {
        if (stream != null) {
            return stream.getQuality();
        }
        return super.getQuality();
    }

    @Override
    public String getLangCode() {
        if (stream != null) {
            return stream.getLangCode();
        }
        return super.getLangCode();
    }

    @Override
    public String getVideoFormat() {
        if (stream != null) {
            // The video format is the UPS title of the stream's quality.
            return stream.getQuality().getTitleForUps();
        }
        return super.getVideoFormat();
    }

    @Override
    public String getStreamType() {
        if (stream != null) {
            return stream.getStreamType();
        }
        return super.getStreamType();
    }

    /**
     * After setSwitchStream(s) this returns s's type, while getStreamType still returns the main
     * stream's type.
     */
    public String getActiveStreamType() {
        if (switchStream != null) {
            return switchStream.getStreamType();
        }
        return stream.getStreamType();
    }

    @Override
    public int getBitrate() {
        // Uses the main stream's type, not the switch stream's, together with the fixed value 25.
        return FpsSettings.parseBitrate(getStreamType(), 25);
    }

    @Override
    public int getDuration() {

        return stream.getDuration();
    }

    @Override
    public int getWidth() {
        return stream.getWidth();
    }

    @Override
    public int getHeight() {
        return stream.getHeight();
    }

    public StreamInfo getStream() {
        return stream;
    }

    /**
     * 流受限或已设置切换流时返回 true
     */
    public boolean isOffline() {
        // Passing null to setSwitchStream makes the result depend on the restriction flag alone.
        return stream.isRestricted() || switchStream != null;
    }

    @Override
    public boolean isLocal() {
        // True only when the stream is a CacheBitStream; a null stream fails the instanceof test
        // and gives false.
        if (stream != null && stream instanceof CacheBitStream) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "VodItem{" +
                "mPlayFormat=" + stream.getPlayFormat() +
                ", mDuration=" + stream.getDuration() +
                ", mQuality=" + stream.getQuality() +
                ", mStreamType=" + stream.getStreamType() +
                '}';
    }

    @Override
    public String getMimeType() {
        if (stream != null) {
            return stream.getManifestUrl();
        }
        return super.getMimeType();
    }

    @Override
    public String getFileExtension() {
        if (stream != null) {
            return stream.getInitUrl();
        }
        return super.getFileExtension();
    }

    @Override
    public FastTsInfo getDataSource() {
        if (stream != null) {
            // The data source is the stream's playlist.
            return stream.getPlaylist();
        }
        return super.getDataSource();
    }

    @Override
    public PlaybackResult createResult(PlayItem item) {
        // Any VodItem argument counts as success; a null or any other PlayItem gives a failure
        // carrying code "1" and a note.
        if (item instanceof VodItem) {
            return new PlaybackResult(true);
        }

        PlaybackResult result = new PlaybackResult(false);
        result.putValue("code", "1");
        result.putValue("note", "item不是一种类型");
        return result;
    }

    @Override
    public String getString(String key, String def) {
        // Reads the stream's string map, such as the "domain" value stored by parseJson.
        return stream.getString(key, def);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public VideoPlayInfo getPlayInfo() {
        return playInfo;
    }
}
