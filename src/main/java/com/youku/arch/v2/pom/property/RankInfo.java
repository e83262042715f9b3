/*
 * Rank trend number and its description, read from JSON by formatRankInfo.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 榜单信息
 */
public class RankInfo implements ValueObject {

    /**
     * 排序
     */
    public int trend;

    /**
     * 排序对应描述
     */
    public String desc;

    /**
     * Returns null for null input; a missing trend key leaves 0 and a missing desc leaves null,
     * while present keys go through JsonUtils with defaults 0 and null.
     */
    public static RankInfo formatRankInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            RankInfo rankInfo = new RankInfo();
            if (jsonObject.containsKey("trend")) {
                rankInfo.trend = JsonUtils
                        .getInt(jsonObject, "trend", 0);
            }
            if (jsonObject.containsKey("desc")) {
                rankInfo.desc = JsonUtils
                        .getString(jsonObject, "desc", null);
            }

            return rankInfo;
        }

        return null;
    }
}
