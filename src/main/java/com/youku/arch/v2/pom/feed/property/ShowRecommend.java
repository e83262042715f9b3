/*
 * Converts a fastjson JSONObject into a ShowRecommend. Scalar text and flag keys are copied into
 * public fields, while mark, reason, action and guidance are passed to the formatters of their own
 * types. formatShowRecommend returns null for null input; for any other object, each field is set
 * only when its key is present and otherwise keeps its Java default. The extend object is turned
 * into a map of Serializable values by a round trip through JSON text.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.ShowRecommendReasonDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Mark;

import java.io.Serializable;
import java.util.Map;

public class ShowRecommend implements ValueObject {
    public String title;
    public String subtitle;
    public String cat;
    public String desc;
    public boolean descIsHighLighted;
    public String icon;
    public String type;
    public String img;
    public String score;
    public String liveId;
    public Mark mark;
    public ShowRecommendReasonDTO reason;
    public Action action;
    /**
     * Null unless the extend key holds a non-null object.
     */
    public Map<String, Serializable> extend;
    public Guidance guidance;

    /**
     * One containsKey check runs per key, so the order of the blocks has no effect on the result.
     * An empty object yields an instance whose fields are all null or false.
     */
    public static ShowRecommend formatShowRecommend(JSONObject jsonShowRecommend) {
        if (jsonShowRecommend != null) {
            ShowRecommend showRecommend = new ShowRecommend();

            if (jsonShowRecommend.containsKey("title")) {
                showRecommend.title = JsonUtils.getString(jsonShowRecommend, "title", "");
            }
            if (jsonShowRecommend.containsKey("subtitle")) {
                showRecommend.subtitle = JsonUtils.getString(jsonShowRecommend, "subtitle", "");
            }
            if (jsonShowRecommend.containsKey("cat")) {
                showRecommend.cat = JsonUtils.getString(jsonShowRecommend, "cat", "");
            }
            if (jsonShowRecommend.containsKey("desc")) {
                showRecommend.desc = JsonUtils.getString(jsonShowRecommend, "desc", "");
            }
            if (jsonShowRecommend.containsKey("descIsHighLighted")) {
                showRecommend.descIsHighLighted = JsonUtils.getBoolean(jsonShowRecommend, "descIsHighLighted", false);
            }
            if (jsonShowRecommend.containsKey("icon")) {
                showRecommend.icon = JsonUtils.getString(jsonShowRecommend, "icon", "");
            }
            if (jsonShowRecommend.containsKey("type")) {
                showRecommend.type = JsonUtils.getString(jsonShowRecommend, "type", "");
            }
            if (jsonShowRecommend.containsKey("img")) {
                showRecommend.img = JsonUtils.getString(jsonShowRecommend, "img", "");
            }
            if (jsonShowRecommend.containsKey("score")) {
                showRecommend.score = JsonUtils.getString(jsonShowRecommend, "score", "");
            }
            if (jsonShowRecommend.containsKey("liveId")) {
                showRecommend.liveId = JsonUtils.getString(jsonShowRecommend, "liveId", "");
            }
            // The nested formatters for mark, reason, action and guidance receive whatever
            // getJSONObject returns, which is null when the key maps to an explicit null.
            if (jsonShowRecommend.containsKey("mark")) {
                showRecommend.mark = Mark.formatMark(jsonShowRecommend.getJSONObject("mark"));
            }
            if (jsonShowRecommend.containsKey("reason")) {
                showRecommend.reason = ShowRecommendReasonDTO.formatShowRecommendReasonDTO(jsonShowRecommend.getJSONObject("reason"));
            }
            if (jsonShowRecommend.containsKey("action")) {
                showRecommend.action = Action.formatAction(jsonShowRecommend.getJSONObject("action"));
            }
            if (jsonShowRecommend.containsKey("extend")) {
                JSONObject view = jsonShowRecommend.getJSONObject("extend");
                // The null check keeps toJSONString from being called on null when the key is
                // present with a null value; in that case extend stays null.
                if (view != null) {
                    String json = view.toJSONString();
                    // Re-parsing the serialised text through a TypeReference yields a Map<String,
                    // Serializable> instead of the raw JSONObject.
                    showRecommend.extend = JSONObject.parseObject(json, new TypeReference<Map<String, Serializable>>() {
                    });
                }
            }
            if (jsonShowRecommend.containsKey("guidance")) {
                showRecommend.guidance = Guidance.formatGuidance(jsonShowRecommend.getJSONObject("guidance"));
            }
            return showRecommend;
        }
        return null;
    }
}
