/*
 * Builds a Welcome value object from a fastjson JSONObject, reading each field only when its key
 * is present, so absent keys leave the Java defaults: null lists and strings and a zero count.
 * Nested objects go to the Call and UploaderDTO parsers, and their results are stored as returned.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.feed.property.UploaderDTO;

import java.util.ArrayList;
import java.util.List;

public class Welcome implements ValueObject {
    @Deprecated
    public List<String> icons;
    @Deprecated
    public List<String> users;
    public int count;
    public String text;
    public String desc;
    public Call call;
    public List<UploaderDTO> persons;

    /**
     * Returns null only for null input. Otherwise each key is tested with containsKey before it is
     * read, so a missing key never creates an empty list or overwrites a default.
     */
    public static Welcome formatWelcomeInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Welcome entity = new Welcome();
        if (jsonObject.containsKey("icons")) {
            entity.icons = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("icons");
            for (int i = 0; i < jsonArray.size(); i++) {
                entity.icons.add(jsonArray.getString(i));
            }
        }
        if (jsonObject.containsKey("users")) {
            entity.users = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("users");
            for (int i = 0; i < jsonArray.size(); i++) {
                entity.users.add(jsonArray.getString(i));
            }
        }
        if (jsonObject.containsKey("count")) {
            // When the key is missing, count keeps the int default of zero, the same value as this
            // fallback.
            entity.count = JsonUtils.getInt(jsonObject, "count", 0);
        }
        if (jsonObject.containsKey("text")) {
            // The empty-string fallback applies only to a present key; a missing key leaves text
            // null.
            entity.text = JsonUtils.getString(jsonObject, "text", "");
        }
        if (jsonObject.containsKey("desc")) {
            entity.desc = JsonUtils.getString(jsonObject, "desc", "");
        }
        if (jsonObject.containsKey("call")) {
            JSONObject callObject = jsonObject.getJSONObject("call");
            entity.call = Call.formatCallInfo(callObject);
        }
        if (jsonObject.containsKey("persons")) {
            entity.persons = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("persons");
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array element is parsed on its own and added as returned, so the list keeps
                // the array's order and length.
                UploaderDTO uploaderDTO = UploaderDTO.formatUploaderDTO(jsonArray.getJSONObject(i));
                entity.persons.add(uploaderDTO);
            }
        }
        return entity;
    }
}
