/*
 * Parses entries holding a content text and an avatar from fastjson objects. formatRankInfo
 * handles one object and formatDanmusDTO maps an array to a list.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;

public class DanmuInfo implements ValueObject {
    public String content;//吐槽内容
    public String avatar;


    /**
     * Both strings use a null fallback, and a null input yields null.
     */
    static public DanmuInfo formatRankInfo(JSONObject objectUrl) {
        if (objectUrl == null) {
            return null;
        }
        DanmuInfo danmuInfo = new DanmuInfo();
        if (objectUrl.containsKey("content")) {
            danmuInfo.content = JsonUtils.getString(objectUrl, "content", null);
        }
        if (objectUrl.containsKey("avatar")) {
            danmuInfo.avatar = JsonUtils.getString(objectUrl, "avatar", null);
        }

        return danmuInfo;
    }
    /**
     * Returns an empty list for a null array. JSON null elements are kept as null entries in the
     * same position.
     */
    static public ArrayList<DanmuInfo> formatDanmusDTO(JSONArray objectArray) {
        ArrayList<DanmuInfo> danmuInfos=new ArrayList<DanmuInfo>();
        if (objectArray != null) {
            for(int i=0;i<objectArray.size();i++){
                danmuInfos.add(formatRankInfo(objectArray.getJSONObject(i)));
            }
        }
        return danmuInfos;
    }
}
