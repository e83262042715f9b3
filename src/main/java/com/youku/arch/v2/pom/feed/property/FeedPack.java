/*
 * Builds a serializable pack from a JSON object, holding a feed count, a title and a jump action;
 * formatFeedPack is the only builder and returns null for null input.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;

/**
 * Feed包Bean
 */
public class FeedPack implements Serializable{
    //包内feed数量
    public int componentPackCount;
    //跳转action
    public Action action;
    //标题
    public String title;

    /**
     * Keys that are absent leave the field at its Java default; getIntValue gives 0 when the count
     * key is present but null.
     */
    public static FeedPack formatFeedPack(JSONObject data){

        if (data == null) return null;

        FeedPack dto = new FeedPack();

        if (data.containsKey("componentPackCount")) {
            dto.componentPackCount = data.getIntValue("componentPackCount");
        }

        if (data.containsKey("title")) {
            dto.title = data.getString("title");
        }

        if(data.containsKey("action")){
            dto.action = Action.formatAction(JsonUtils.getJSONObject(data, "action"));
        }

        return dto;
    }
}
