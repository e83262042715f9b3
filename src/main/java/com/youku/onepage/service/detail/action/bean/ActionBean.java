/*
 * Turns one action JSON object (fastjson JSONObject) into a serializable ActionBean, the value
 * handed to DetailActionService.doAction. parserActionBean is the entry point. It reads the
 * top-level strings, passes the extra object to ExtraBean.parserTrackInfoBean (which passes its
 * mp4Info object to Mp4Info.parserMp4InfoBean), and passes the report object to
 * ReportBean.parserReportBean. It also flattens extra into the ActionBean's own extraParams map so
 * callers can look values up by key. Once built, the beans are plain mutable holders with getters
 * and setters and no synchronization.
 */
package com.youku.onepage.service.detail.action.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.detail.constant.PageMode;
import com.youku.onepage.service.helper.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 交互bean
 *
 */
@Keep
public final class ActionBean implements Serializable {
    /**
     * Keys for the top level of the action JSON. KEY_TEXT, KEY_TEXTCOLOR and KEY_VALUE use the
     * same strings as the like-named keys in ExtraBean, so these names are read at both levels
     * independently.
     */
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXTCOLOR = "textColor";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";
    private static final String KEY_EXTRA = "extra";
    /**
     * 文案
     */
    private String text;
    /**
     * 文案颜色
     */
    private String textColor;
    /**
     * 类型
     */
    private String type;
    /**
     * 内容
     */
    private String value;
    /**
     * 上报信息
     */
    private ReportBean report;
    /**
     * 拓展信息
     */
    private ExtraBean extra;

    /**
     * 额外参数
     */
    private Map<String, Object> extraParams = new HashMap<String, Object>();

    /**
     * Always returns a new instance. text, type, value and textColor are read with an empty string
     * passed as the fallback to JsonUtils.getString.
     */
    public static ActionBean parserActionBean(JSONObject data) {

        ActionBean item = new ActionBean();
        item.setText(JsonUtils.getString(data, KEY_TEXT, ""));
        item.setType(JsonUtils.getString(data, KEY_TYPE, ""));
        item.setValue(JsonUtils.getString(data, KEY_VALUE, ""));
        item.setTextColor(JsonUtils.getString(data, KEY_TEXTCOLOR, ""));

        // extra is handled only when it exists and has at least one key. For an empty {} the extra
        // field stays null and extraParams stays empty.
        JSONObject extraData = JsonUtils.getJSONObject(data, KEY_EXTRA);
        if (extraData != null && !extraData.isEmpty()) {
            ExtraBean extraInfo = ExtraBean.parserTrackInfoBean(extraData);
            item.setExtra(extraInfo);
            // The nested extraParams map is copied in first. Because the loop below never
            // overwrites an existing key, the nested values win over same-named top-level keys of
            // extra.
            if (item.extraParams != null && extraInfo.extraBeanExtraParams != null && !extraInfo.extraBeanExtraParams.isEmpty()) {
                item.extraParams.putAll(extraInfo.extraBeanExtraParams);
            }
            // Copies every other top-level entry of extra into extraParams, skipping the
            // extraParams key itself and null values. Example: extra
            // {"videoId":"v1","extraParams":{"videoId":"v2","k":1}} gives {videoId:"v2", k:1},
            // while ExtraBean.videoId still reads "v1".
            Set<Map.Entry<String, Object>> entries = extraData.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (entry != null) {
                    // String concatenation turns a null key into the text "null" instead of
                    // throwing.
                    String key = "" + entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.equals("extraParams", key)) {
                        if (value != null) {
                            if (!item.extraParams.containsKey(key)) {
                                item.extraParams.put(key, value);
                            }
                        }
                    }
                }
            }
        }

        // Unlike extra, a report object is parsed even when it has no keys. report stays null only
        // when the lookup returns null.
        JSONObject report = JsonUtils.getJSONObject(data, "report");
        if (report != null) {
            ReportBean reportBean = ReportBean.parserReportBean(report);
            item.setReport(reportBean);
        }
        return item;
    }

    /**
     * Holds typed fields for the extra block plus a copy of its nested extraParams map. A
     * default-constructed instance has null strings, false flags and an empty map;
     * parserTrackInfoBean fills in the values.
     */
    public static final class ExtraBean implements Serializable {

        /**
         * Keys read by parserTrackInfoBean. KEY_MP4INFO names a nested object, and "extraParams"
         * and "actionInfo" are read through literals rather than constants.
         */
        private static final String KEY_ENTITY_ID = "entityId";
        private static final String KEY_ENTITY_VALUE = "entityValue";
        private static final String KEY_ENTITY_TYPE = "entityType";
        private static final String KEY_SCGID = "scgId";
        private static final String KEY_VIDEOID = "videoId";
        private static final String KEY_PLAYLISTID = "playListId";
        private static final String KEY_SHOWID = "showId";
        private static final String KEY_URL = "url";
        private static final String KEY_TITLE = "title";
        private static final String KEY_TEXT = "text";
        private static final String KEY_TEXTCOLOR = "textColor";
        private static final String KEY_VALUE = "value";
        private static final String KEY_AUTOLOAD = "autoLoad";
        private static final String KEY_POLITICS_SENSITIVE = "politicsSensitive";
        private static final String KEY_PAY_TYPE = "payType";
        private static final String KEY_OUTSTATION_SITE_ID = "outstationSiteId";
        private static final String KEY_VIDEOFORMAT = "videoFormat";
        private static final String KEY_MP4INFO = "mp4Info";
        private static final String KEY_PLAY_MODE = "playMode";
        /**
         * 策划id
         */
        private String scgId;
        /**
         * 字段
         */
        private String value;

        private String text;

        private String textColor;
        /**
         * 标题
         */
        private String title;
        /**
         * 指定播放 主视频id
         */
        private String showId;
        /**
         * 指定要播放的视频id
         */
        private String videoId;
        private String playListId;
        private String url;
        /**
         * Primitive flags, so a bean built without parsing reads false here rather than null.
         */
        private boolean autoLoad;
        /**
         * 政治敏感
         */
        private boolean politicsSensitive;

        private String entityType;

        private String entityId;

        private String entityValue;

        private String payType;
        /**
         * 外站兼容
         */
        private String outstationSiteId;
        /**
         * 视频格式
         */
        private String videoFormat;
        /**
         * 播放链接，格式相关
         */
        private Mp4Info mp4Info;

        /**
         * Has a getter but no setter, so only parserTrackInfoBean assigns it.
         */
        private String actionInfo;
        /**
         * 拓展的字段都在这个里面
         */
        private Map<String, Object> extraBeanExtraParams = new HashMap<String, Object>();
        /**
         * 播放模式，默认为常规模式
         */
        private String playMode;

        public void setVideoFormat(String videoFormat) {
            this.videoFormat = videoFormat;
        }

        public String getVideoFormat() {
            return videoFormat;
        }

        public void setMp4Info(Mp4Info mp4Info) {
            this.mp4Info = mp4Info;
        }

        public Mp4Info getMp4Info() {
            return mp4Info;
        }

        /**
         * Most strings fall back to an empty string. actionInfo falls back to null, the two
         * booleans to false, and playMode to the string of PageMode.NORMAL.
         */
        public static ExtraBean parserTrackInfoBean(JSONObject data) {
            ExtraBean item = new ExtraBean();
            item.actionInfo = JsonUtils.getString(data, "actionInfo", null);
            item.setValue(JsonUtils.getString(data, KEY_VALUE, ""));
            item.setShowId(JsonUtils.getString(data, KEY_SHOWID, ""));
            item.setPlayListId(JsonUtils.getString(data, KEY_PLAYLISTID, ""));
            item.setTitle(JsonUtils.getString(data, KEY_TITLE, ""));
            item.setUrl(JsonUtils.getString(data, KEY_URL, ""));
            item.setText(JsonUtils.getString(data, KEY_TEXT, ""));
            item.setTextColor(JsonUtils.getString(data, KEY_TEXTCOLOR, ""));
            item.setVideoId(JsonUtils.getString(data, KEY_VIDEOID, ""));
            item.setScgId(JsonUtils.getString(data, KEY_SCGID, ""));
            item.setAutoLoad(JsonUtils.getBoolean(data, KEY_AUTOLOAD, false));
            item.setVideoFormat(JsonUtils.getString(data, KEY_VIDEOFORMAT, ""));
            item.setPoliticsSensitive(JsonUtils.getBoolean(data, KEY_POLITICS_SENSITIVE, false));
            item.setEntityType(JsonUtils.getString(data, KEY_ENTITY_TYPE, ""));
            item.setEntityId(JsonUtils.getString(data, KEY_ENTITY_ID, ""));
            item.setEntityValue(JsonUtils.getString(data, KEY_ENTITY_VALUE, ""));
            item.setPayType(JsonUtils.getString(data, KEY_PAY_TYPE, ""));
            item.setOutstationSiteId(JsonUtils.getString(data, KEY_OUTSTATION_SITE_ID, ""));
            item.setPlayMode(JsonUtils.getString(data, KEY_PLAY_MODE, PageMode.NORMAL.getPageMode()));

            // mp4Info stays null when there is no mp4Info object. Otherwise it is parsed even if
            // empty, and its fields then hold "" and 0.
            JSONObject mp4InfoStr = JsonUtils.getJSONObject(data, KEY_MP4INFO);
            if (mp4InfoStr != null) {
                Mp4Info mp4Info = Mp4Info.parserMp4InfoBean(mp4InfoStr);
                item.setMp4Info(mp4Info);
            }

            // A missing or empty extraParams leaves the bean's map empty, never null. putAll
            // copies the entries into the bean's own HashMap, so later puts on the bean don't
            // alter the map returned by getMap; the values themselves are shared, not copied.
            Map<String, Object> map = JsonUtils.getMap(data, "extraParams");
            if (map != null && !map.isEmpty()) {
                item.extraBeanExtraParams.putAll(map);
            }

            return item;
        }

        public String getValue() {
            return value;
        }

        /**
         * Unlike the other setters, this one returns the bean so calls can be chained.
         */
        public ExtraBean setValue(String value) {
            this.value = value;
            return this;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showid) {
            this.showId = showid;
        }

        public String getPlayListId() {
            return playListId;
        }

        public void setPlayListId(String playListId) {
            this.playListId = playListId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getScgId() {
            return scgId;
        }

        public void setScgId(String scgId) {
            this.scgId = scgId;
        }

        public void setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
        }

        public boolean getAutoLoad() {
            return autoLoad;
        }

        public void setPoliticsSensitive(boolean politicsSensitive) {
            this.politicsSensitive = politicsSensitive;
        }

        public boolean getPoliticsSensitive() {
            return politicsSensitive;
        }

        /**
         * Nested stream description inside ExtraBean. duration and size are primitives, so they
         * read 0 when unset.
         */
        public static final class Mp4Info implements Serializable {
            private static final String KEY_CDNURL = "cdnUrl";
            private static final String KEY_STREAMTYPE = "streamType";
            private static final String KEY_DURATION = "duration";
            private static final String KEY_SIZE = "size";
            /**
             * 播放链接
             */
            private String cdnUrl;
            /**
             * 类型
             */
            private String streamType;
            /**
             * 视频时长
             */
            private long duration;
            /**
             * 所占大小
             */
            private long size;

            public void setCdnUrl(String cdnUrl) {
                this.cdnUrl = cdnUrl;
            }

            public String getCdnUrl() {
                return cdnUrl;
            }

            public void setStreamType(String streamType) {
                this.streamType = streamType;
            }

            public String getStreamType() {
                return streamType;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public long getDuration() {
                return duration;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public long getSize() {
                return size;
            }

            /**
             * Both strings fall back to an empty string and both longs to 0. The object is built
             * however many of the four keys are present.
             */
            public static Mp4Info parserMp4InfoBean(JSONObject data) {
                Mp4Info item = new Mp4Info();
                item.setCdnUrl(JsonUtils.getString(data, KEY_CDNURL, ""));
                item.setStreamType(JsonUtils.getString(data, KEY_STREAMTYPE, ""));
                item.setDuration(JsonUtils.getLong(data, KEY_DURATION, (long) 0));
                item.setSize(JsonUtils.getLong(data, KEY_SIZE, (long) 0));
                return item;
            }
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityValue() {
            return entityValue;
        }

        public void setEntityValue(String entityValue) {
            this.entityValue = entityValue;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }

        public String getOutstationSiteId() {
            return outstationSiteId;
        }

        public void setOutstationSiteId(String outstationSiteId) {
            this.outstationSiteId = outstationSiteId;
        }

        public String getActionInfo() {
            return actionInfo;
        }

        /**
         * Returns Object's default class-name-and-hash text, so field values don't appear when the
         * bean is logged or printed.
         */
        @Override
        public String toString() {
            return super.toString();
        }

        public String getPlayMode() {
            return playMode;
        }

        public void setPlayMode(String playMode) {
            this.playMode = playMode;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ReportBean getReport() {
        return report;
    }

    public void setReport(ReportBean report) {
        this.report = report;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Returns the live map, not a copy, so writes through it change this bean. It can be null
     * after setExtraParams(null).
     */
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    /**
     * The null guard is needed because setExtraParams(Map) can replace the map with null.
     */
    public Object getExtraParam(String key) {
        if (extraParams == null) {
            return null;
        }
        return extraParams.get(key);
    }

    /**
     * Recreates the map when it has been replaced with null, so single-key writes keep working. An
     * existing key is overwritten, unlike the no-overwrite rule used while parsing.
     */
    public void setExtraParams(String key, Object params) {
        if (extraParams == null) {
            extraParams = new HashMap<String, Object>();
        }
        extraParams.put(key, params);
    }

    /**
     * Keeps the caller's map reference as is, including null. Later calls to setExtraParams(key,
     * value) and writes through getExtraParams then change the caller's map. Its values should be
     * Serializable for the bean to serialize.
     */
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Same as ExtraBean: prints only the identity string, not the fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
