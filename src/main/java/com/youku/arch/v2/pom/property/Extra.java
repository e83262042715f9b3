/*
 * Parses the extra payload of an action from a fastjson object into many public fields, copying
 * each key only when present. Most strings fall back to an empty string and most numbers to 0. A
 * few keys are handled specially: type keeps the raw JSON value, args is bound to an Android
 * Bundle, sceneIds becomes a String array, extraParams is re-parsed into a map and rankDesc goes
 * through RankDesc. The source object itself is kept as rawJson, so callers can read keys that
 * have no field.
 */
package com.youku.arch.v2.pom.property;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title: extra</p>
 */
public class Extra implements ValueObject {
    /**
     * Explicit serialVersionUID, which Java serialization uses instead of a value computed from
     * the class shape.
     */
    private static final long serialVersionUID = -8714700771571936406L;
    public String value;
    public int parentChannelId;
    public String parentChannelTitle;
    public String filter;
    public long topicId;
    public String roomId;
    public String cpsId;
    public String url;
    /**
     * Declared as Object because formatExtra stores whatever JSON value sits under type, whether a
     * string, a number or a nested object.
     */
    public Object type;
    public String img;
    public String videoId;
    public String title;
    public Bundle args;
    public String[] sceneIds;
    public String chid;
    public String pageSeq;
    public String extraKeyParam;//tab的自定义参数
    public String extraKeyEvent;//tab的点击事件
    public int count;
    public int itemId;//从流畅的前后台配置的产品ID
    public String showId;
    public String language;
    public String targetTemplate;
    public String weexUrl;
    public int nav_style;

    public String channelKey;
    public String parentChannelKey;
    public String vmp;
    public String appId;
    public String cmsAppId;

    public String brandId;
    public String businessKey;
    public String category;
    public String filterMain;
    /**
     * Boxed Boolean, so it stays null when the key is absent and an absent key can be told apart
     * from false.
     */
    public Boolean politicsSensitive;

    public String apiName;
    public String mscode;
    public String nodeKey;
    public String bizKey;
    public String bizContext;
    public String session;
    public Map<String, Serializable> extraParams;

    public String text;
    public RankDesc rankDesc;
    /**
     * The same JSONObject that was passed to formatExtra, held by reference, so a change made
     * through either one shows in the other.
     */
    public JSONObject rawJson;
    public String circleId;

    /**
     * Returns null for a null input. Otherwise it returns a new Extra whose rawJson is always set.
     */
    static public Extra formatExtra(JSONObject objectUrl) {
        if (objectUrl == null) {
            return null;
        }
        Extra extra = new Extra();
        if (objectUrl.containsKey("value")) {
            extra.value = JsonUtils.getString(objectUrl, "value", "");
        }
        if (objectUrl.containsKey("parentChannelId")) {
            extra.parentChannelId = JsonUtils.getInt(objectUrl, "parentChannelId", 0);
        }
        if (objectUrl.containsKey("parentChannelTitle")) {
            extra.parentChannelTitle = JsonUtils.getString(objectUrl, "parentChannelTitle", "");
        }
        if (objectUrl.containsKey("filter")) {
            extra.filter = JsonUtils.getString(objectUrl, "filter", "");
        }
        if (objectUrl.containsKey("topicId")) {
            extra.topicId = JsonUtils.getLong(objectUrl, "topicId", 0L);
        }
        if (objectUrl.containsKey("roomId")) {
            extra.roomId = JsonUtils.getString(objectUrl, "roomId", "");
        }
        if (objectUrl.containsKey("cpsId")) {
            extra.cpsId = JsonUtils.getString(objectUrl, "cpsId", "");
        }
        if (objectUrl.containsKey("url")) {
            extra.url = JsonUtils.getString(objectUrl, "url", "");
        }

        if (objectUrl.containsKey("type")) {
            // Stored as is, with no conversion.
            extra.type = objectUrl.get("type");
        }
        if (objectUrl.containsKey("img")) {
            extra.img = JsonUtils.getString(objectUrl, "img", "");
        }
        if (objectUrl.containsKey("videoId")) {
            extra.videoId = JsonUtils.getString(objectUrl, "videoId", "");
        }
        if (objectUrl.containsKey("title")) {
            extra.title = JsonUtils.getString(objectUrl, "title", "");
        }
        if (objectUrl.containsKey("args")) {
            // Bound to a Bundle through fastjson's typed getObject, rather than read as a
            // JSONObject.
            extra.args = objectUrl.getObject("args", Bundle.class);
        }

        if (objectUrl.containsKey("sceneIds")) {
            // The JSON array is turned into a String array by JsonUtils.toStringArray.
            extra.sceneIds = JsonUtils.toStringArray(objectUrl.getJSONArray("sceneIds"));
        }
        if (objectUrl.containsKey("chid")) {
            // Among these strings, chid alone uses a null fallback instead of an empty string.
            extra.chid = JsonUtils.getString(objectUrl, "chid", null);
        }
        if (objectUrl.containsKey("pageSeq")) {
            extra.pageSeq = JsonUtils.getString(objectUrl, "pageSeq", "");
        }
        if (objectUrl.containsKey("extraKeyParam")) {
            extra.extraKeyParam = JsonUtils.getString(objectUrl, "extraKeyParam", "");
        }
        if (objectUrl.containsKey("extraKeyEvent")) {
            extra.extraKeyEvent = JsonUtils.getString(objectUrl, "extraKeyEvent", "");
        }
        if (objectUrl.containsKey("count")) {
            extra.count = JsonUtils.getInt(objectUrl, "count", 0);
        }
        if (objectUrl.containsKey("itemId")) {
            extra.itemId = JsonUtils.getInt(objectUrl, "itemId", 0);
        }
        if (objectUrl.containsKey("showId")) {
            extra.showId = JsonUtils.getString(objectUrl, "showId", "");
        }
        if (objectUrl.containsKey("language")) {
            extra.language = JsonUtils.getString(objectUrl, "language", "");
        }
        if (objectUrl.containsKey("targetTemplate")) {
            extra.targetTemplate = JsonUtils.getString(objectUrl, "targetTemplate", "");
        }
        if (objectUrl.containsKey("weexUrl")) {
            extra.weexUrl = JsonUtils.getString(objectUrl, "weexUrl", "");
        }
        if (objectUrl.containsKey("channelKey")) {
            extra.channelKey = JsonUtils.getString(objectUrl, "channelKey", "");
        }
        if (objectUrl.containsKey("parentChannelKey")) {
            extra.parentChannelKey = JsonUtils.getString(objectUrl, "parentChannelKey", "");
        }
        if (objectUrl.containsKey("vmp")) {
            extra.vmp = JsonUtils.getString(objectUrl, "vmp", "");
        }
        if (objectUrl.containsKey("appId")) {
            extra.appId = JsonUtils.getString(objectUrl, "appId", "");
        }
        if (objectUrl.containsKey("cmsAppId")) {
            extra.cmsAppId = JsonUtils.getString(objectUrl, "cmsAppId", "");
        }
        if (objectUrl.containsKey("brandId")) {
            extra.brandId = JsonUtils.getString(objectUrl, "brandId", "");
        }

        if (objectUrl.containsKey("businessKey")) {
            extra.businessKey = JsonUtils.getString(objectUrl, "businessKey", "");
        }
        if (objectUrl.containsKey("category")) {
            extra.category = JsonUtils.getString(objectUrl, "category", "");
        }
        if (objectUrl.containsKey("filterMain")) {
            extra.filterMain = JsonUtils.getString(objectUrl, "filterMain", "");
        }
        if (objectUrl.containsKey("politicsSensitive")) {
            // When the key exists, the field is set from getBoolean with false as the fallback.
            // Only a missing key leaves it null.
            extra.politicsSensitive = JsonUtils.getBoolean(objectUrl, "politicsSensitive", false);
        }


        if (objectUrl.containsKey("apiName")) {
            extra.apiName = JsonUtils.getString(objectUrl, "apiName", "");
        }
        if (objectUrl.containsKey("mscode")) {
            extra.mscode = JsonUtils.getString(objectUrl, "mscode", "");
        }
        if (objectUrl.containsKey("nodeKey")) {
            extra.nodeKey = JsonUtils.getString(objectUrl, "nodeKey", "");
        }
        if (objectUrl.containsKey("bizKey")) {
            extra.bizKey = JsonUtils.getString(objectUrl, "bizKey", "");
        }
        if (objectUrl.containsKey("bizContext")) {
            extra.bizContext = JsonUtils.getString(objectUrl, "bizContext", "");
        }
        if (objectUrl.containsKey("session")) {
            extra.session = JsonUtils.getString(objectUrl, "session", "");
        }
        // The second check skips a key mapped to JSON null. The object is written back to text and
        // parsed again with a TypeReference, so fastjson builds a Map<String, Serializable>
        // instead of a JSONObject.
        if (objectUrl.containsKey("extraParams") && objectUrl.getJSONObject("extraParams") != null) {
            extra.extraParams = JSONObject.parseObject(objectUrl.getJSONObject("extraParams").toJSONString(), new TypeReference<Map<String, Serializable>>() {
            });
        }

        if (objectUrl.containsKey("text")) {
            extra.text = JsonUtils.getString(objectUrl, "text", "");
        }
        if (objectUrl.containsKey("rankDesc")) {
            extra.rankDesc = RankDesc.formatRankDescInfo(objectUrl.getJSONObject("rankDesc"));
        }
        if (objectUrl.containsKey("circleId")) {
            extra.circleId = JsonUtils.getString(objectUrl, "circleId", "");
        }
        if (objectUrl.containsKey("nav_style")) {
            // The fallback passed here is -1, while a missing key leaves this int at 0.
            extra.nav_style = JsonUtils.getInt(objectUrl, "nav_style", -1);
        }
        // Set last and without a condition, so rawJson carries every key, including those with no
        // matching field.
        extra.rawJson = objectUrl;
        return extra;
    }

}
