/*
 * Turns fastjson objects into attitude/like entries. formatAttitudeLikeDTO copies the name, id,
 * both image URLs and count from one object, and formatAttitudeLikeDTOs applies it to each element
 * of an array in order.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AttitudeLikeDTO implements ValueObject {
    public String name;
    public String id;
    public String staticImg;
    public String dynamicImg;
    public int    count;
    public boolean userAttitude;

    /**
     * Returns null for a null object. Otherwise it returns a fresh dto in which a key absent from
     * the object leaves its field at the Java default (null, or 0 for count), not at the fallback
     * passed to JsonUtils.
     */
    public static AttitudeLikeDTO formatAttitudeLikeDTO(JSONObject object) {
        AttitudeLikeDTO dto = null;
        if (object != null) {
            dto = new AttitudeLikeDTO();
            if (object.containsKey("name")) {
                dto.name =  JsonUtils.getString(object,"name","");
            }
            if (object.containsKey("id")) {
                dto.id =  JsonUtils.getString(object,"id","");
            }
            if (object.containsKey("staticImg")) {
                dto.staticImg =  JsonUtils.getString(object,"staticImg","");
            }
            if (object.containsKey("dynamicImg")) {
                dto.dynamicImg =  JsonUtils.getString(object,"dynamicImg","");
            }
            if (object.containsKey("count")) {
                dto.count =  JsonUtils.getInt(object,"count",0);
            }
        }
        return dto;
    }

    public static List<AttitudeLikeDTO> formatAttitudeLikeDTOs(JSONArray array) {

        // Returns null, not an empty list, when the array is null or empty. A null element gives a
        // null entry, so for a non-empty array the list size equals the array size.
        List<AttitudeLikeDTO> dtos = null;
        if (array != null && array.size() > 0) {
            dtos = new ArrayList<AttitudeLikeDTO>();
            for (int i = 0; i < array.size(); i++) {
                AttitudeLikeDTO dto = formatAttitudeLikeDTO(array.getJSONObject(i));
                dtos.add(dto);
            }
        }
        return dtos;
    }

}
