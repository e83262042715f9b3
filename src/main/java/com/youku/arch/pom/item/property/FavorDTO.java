/*
 * Converts a fastjson object into a favor record holding its state, count text, floor, nested
 * Action and guide texts. getCountLong turns the string count into a long through NumberParser.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.util.NumberParser;

public class FavorDTO implements ValueObject {

    public String id;
    public boolean isFavor;
    public String type;
    /**
     * Kept as the server's string; getCountLong parses it on demand.
     */
    public String count;
    public Action action;
    public long floor;
    public String title;
    public String desc;
    public String guideText;//引导文案
    public String bottomGuideText;// 点赞后底部浮现的文案,已点赞显示done,未点赞显示引导.文案。
    public String buttonText;//我知道文案

    /**
     * Returns null for null input. Each key is read only when present, so an absent key leaves its
     * field at the Java default, not at the fallback passed to JsonUtils.
     */
    public static FavorDTO formatFavorDTO(JSONObject object) {
        FavorDTO dto = null;
        if (object != null) {
            dto = new FavorDTO();
            if (object.containsKey("id")) {
                dto.id = JsonUtils.getString(object, "id", "");
            }
            if (object.containsKey("isFavor")) {
                dto.isFavor = JsonUtils.getBoolean(object, "isFavor", false);
            }
            if (object.containsKey("type")) {
                dto.type = JsonUtils.getString(object, "type", "");
            }
            if (object.containsKey("action")) {
                dto.action = Action.formatAction(object.getJSONObject("action"));
            }
            if (object.containsKey("count")) {
                dto.count = JsonUtils.getString(object, "count", "0");
            }
            if (object.containsKey("floor")) {
                dto.floor = JsonUtils.getLong(object, "floor", 0L);
            }
            if (object.containsKey("title")) {
                // title and desc pass "0" as their fallback, like count, while the three guide
                // texts pass null.
                dto.title = JsonUtils.getString(object, "title", "0");
            }
            if (object.containsKey("desc")) {
                dto.desc = JsonUtils.getString(object, "desc", "0");
            }
            if(object.containsKey("guideText")){
                dto.guideText = JsonUtils.getString(object, "guideText", null);
            }
            if(object.containsKey("bottomGuideText")){
                dto.bottomGuideText = JsonUtils.getString(object, "bottomGuideText", null);
            }
            if(object.containsKey("buttonText")){
                dto.buttonText = JsonUtils.getString(object, "buttonText", null);
            }
        }
        return dto;
    }

    public long getCountLong() {
        // Parsing is left entirely to NumberParser.parseLong, including how a null or non-numeric
        // count is handled.
        return NumberParser.parseLong(count);
    }
}
