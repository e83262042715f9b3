/*
 * Builds a SeriesDTO from a fastjson JSONObject by copying each recognised key into the public
 * field of the same name. formatSeriesDTO is the only entry point. It returns null for a null
 * object. Otherwise it returns a new instance whose fields are set only for keys that are present,
 * so an absent key keeps the Java default of null, 0 or false. Nested values go to other helpers:
 * Action.formatAction builds the action and JsonUtils.toStringList builds the banner titles. The
 * extendMapResult object is re-parsed into a map of strings.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.util.List;
import java.util.Map;

/**
 * A holder of public fields with no constructor logic. The field order here differs from the parse
 * order in formatSeriesDTO, and neither order matters because each key is read on its own.
 */
public class SeriesDTO implements ValueObject {
    public String showDesc;
    public Action action;
    public String title;
    public String seriesType;
    public String entranceIcon;
    public String entranceTitle;
    public String entranceSubtitle;
    public String horizontalTitle;
    public String itemTitle;
    /**
     * Stays 0 when the key is absent, but -1 is the fallback passed for a present key, so 0 and -1
     * can reach callers as different cases.
     */
    public int itemNo;
    public boolean seriesItem;
    public JSONObject seriesQuery;
    public String seriesId;
    /**
     * An absent key leaves this false, while a present key is read with true as the fallback, so
     * the two cases differ.
     */
    public boolean displaySeriesItemIcon;
    public String expandTitle;
    public String expandIcon;
    public String expandSubtitle;
    public String entranceSeriesTypeTitle;
    public String entranceSeriesTitle;
    public String entranceSeriesTitleColor;
    public String entranceSeriesIcon;
    public List<String> entranceBannerTitles;
    public boolean ignoreUploader;
    /**
     * Null unless the extendMapResult key holds a non-null object; then it holds a map of string
     * keys to string values built from that object.
     */
    public Map<String, String> extendMapResult;
    public String entranceSeriesIconWithWH;
    public int entranceSeriesIconWidth;
    public int entranceSeriesIconHeight;
    public String isShortShow;

    /**
     * Each key is checked with containsKey first, so a missing key never overwrites a field with
     * the fallback passed to JsonUtils. An empty object yields an instance with every field at its
     * Java default.
     */
    public static SeriesDTO formatSeriesDTO(JSONObject jsonSeriesDTO) {
        if (jsonSeriesDTO != null) {
            SeriesDTO seriesDTO = new SeriesDTO();

            // containsKey is also true for an explicit null value, and in that case getJSONObject
            // hands null to formatAction.
            if (jsonSeriesDTO.containsKey("action")) {
                seriesDTO.action = Action.formatAction(jsonSeriesDTO.getJSONObject("action"));
            }

            if (jsonSeriesDTO.containsKey("title")) {
                seriesDTO.title = JsonUtils.getString(jsonSeriesDTO, "title", "");
            }
            if (jsonSeriesDTO.containsKey("seriesType")) {
                seriesDTO.seriesType = JsonUtils.getString(jsonSeriesDTO, "seriesType", "");
            }
            if (jsonSeriesDTO.containsKey("entranceIcon")) {
                seriesDTO.entranceIcon = JsonUtils.getString(jsonSeriesDTO, "entranceIcon", "");
            }
            if (jsonSeriesDTO.containsKey("entranceTitle")) {
                seriesDTO.entranceTitle = JsonUtils.getString(jsonSeriesDTO, "entranceTitle", "");
            }
            if (jsonSeriesDTO.containsKey("entranceSubtitle")) {
                seriesDTO.entranceSubtitle = JsonUtils.getString(jsonSeriesDTO, "entranceSubtitle", "");
            }
            if (jsonSeriesDTO.containsKey("horizontalTitle")) {
                seriesDTO.horizontalTitle = JsonUtils.getString(jsonSeriesDTO, "horizontalTitle", "");
            }
            if (jsonSeriesDTO.containsKey("itemTitle")) {
                seriesDTO.itemTitle = JsonUtils.getString(jsonSeriesDTO, "itemTitle", "");
            }
            // For {"itemNo": 3} itemNo becomes 3, and for {} it stays 0; -1 is only the fallback
            // JsonUtils is given for a present key.
            if (jsonSeriesDTO.containsKey("itemNo")) {
                seriesDTO.itemNo = JsonUtils.getInt(jsonSeriesDTO, "itemNo", -1);
            }
            if (jsonSeriesDTO.containsKey("seriesItem")) {
                seriesDTO.seriesItem = JsonUtils.getBoolean(jsonSeriesDTO, "seriesItem", false);
            }
            if (jsonSeriesDTO.containsKey("seriesQuery")) {
                seriesDTO.seriesQuery = JsonUtils.getJSONObject(jsonSeriesDTO, "seriesQuery");
            }
            if (jsonSeriesDTO.containsKey("seriesId")) {
                seriesDTO.seriesId = JsonUtils.getString(jsonSeriesDTO, "seriesId", "");
            }
            if (jsonSeriesDTO.containsKey("displaySeriesItemIcon")) {
                seriesDTO.displaySeriesItemIcon = JsonUtils.getBoolean(jsonSeriesDTO, "displaySeriesItemIcon", true);
            }
            if (jsonSeriesDTO.containsKey("expandTitle")) {
                seriesDTO.expandTitle = JsonUtils.getString(jsonSeriesDTO, "expandTitle", "");
            }
            if (jsonSeriesDTO.containsKey("expandIcon")) {
                seriesDTO.expandIcon = JsonUtils.getString(jsonSeriesDTO, "expandIcon", "");
            }
            if (jsonSeriesDTO.containsKey("expandSubtitle")) {
                seriesDTO.expandSubtitle = JsonUtils.getString(jsonSeriesDTO, "expandSubtitle", "");
            }

            if (jsonSeriesDTO.containsKey("entranceSeriesTypeTitle")) {
                seriesDTO.entranceSeriesTypeTitle = JsonUtils.getString(jsonSeriesDTO, "entranceSeriesTypeTitle", "");
            }
            if (jsonSeriesDTO.containsKey("entranceSeriesTitleColor")) {
                seriesDTO.entranceSeriesTitleColor = JsonUtils.getString(jsonSeriesDTO, "entranceSeriesTitleColor", "");
            }
            if (jsonSeriesDTO.containsKey("entranceSeriesTitle")) {
                seriesDTO.entranceSeriesTitle = JsonUtils.getString(jsonSeriesDTO, "entranceSeriesTitle", "");
            }
            // The raw array is fetched directly from the object, and its conversion to a
            // List<String> is left to JsonUtils.toStringList.
            if (jsonSeriesDTO.containsKey("entranceBannerTitles")) {
                JSONArray jsonBannerTitles = jsonSeriesDTO.getJSONArray("entranceBannerTitles");
                seriesDTO.entranceBannerTitles = JsonUtils.toStringList(jsonBannerTitles);
            }
            if (jsonSeriesDTO.containsKey("entranceSeriesIcon")) {
                seriesDTO.entranceSeriesIcon = JsonUtils.getString(jsonSeriesDTO, "entranceSeriesIcon", "");
            }
            if (jsonSeriesDTO.containsKey("entranceSeriesIconWithWH")) {
                seriesDTO.entranceSeriesIconWithWH = JsonUtils.getString(jsonSeriesDTO, "entranceSeriesIconWithWH", "");
            }
            if (jsonSeriesDTO.containsKey("entranceSeriesIconWidth")) {
                seriesDTO.entranceSeriesIconWidth = JsonUtils.getInt(jsonSeriesDTO, "entranceSeriesIconWidth", 0);
            }
            if (jsonSeriesDTO.containsKey("entranceSeriesIconHeight")) {
                seriesDTO.entranceSeriesIconHeight = JsonUtils.getInt(jsonSeriesDTO, "entranceSeriesIconHeight", 0);
            }

            if (jsonSeriesDTO.containsKey("showDesc")) {
                seriesDTO.showDesc = JsonUtils.getString(jsonSeriesDTO, "showDesc", "");
            }
            if (jsonSeriesDTO.containsKey("ignoreUploader")) {
                seriesDTO.ignoreUploader = JsonUtils.getBoolean(jsonSeriesDTO, "ignoreUploader", false);
            }
            // Unlike the other keys, an explicit null value is skipped here, because
            // view.toJSONString() below would otherwise be called on null.
            if (jsonSeriesDTO.containsKey("extendMapResult") && jsonSeriesDTO.get("extendMapResult") != null) {
                JSONObject view = jsonSeriesDTO.getJSONObject("extendMapResult");
                // Serialising to text and parsing it back with a TypeReference turns the
                // JSONObject into a Map<String, String>; the empty anonymous subclass keeps the
                // generic type available at runtime.
                String json = view.toJSONString();
                seriesDTO.extendMapResult = JSONObject.parseObject(json, new TypeReference<Map<String, String>>() {
                });
            }
            if (jsonSeriesDTO.containsKey("isShortShow")) {
                seriesDTO.isShortShow = JsonUtils.getString(jsonSeriesDTO, "isShortShow", "");
            }
            return seriesDTO;
        }
        return null;
    }
}
