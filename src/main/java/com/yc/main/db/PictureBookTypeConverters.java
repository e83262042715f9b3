/*
 * Room type converters that store string lists as semicolon-joined text and fastjson JSONObjects
 * as JSON text, and read both back. Each one first forwards to ipc$dispatch when
 * AndroidInstantRuntime supports its key.
 */
package com.yc.main.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.List;

public class PictureBookTypeConverters {
    private static transient IpChange $ipChange;

    @TypeConverter
    public static String fromStringList(List<String> user){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"128")){
            return (String)ipChange.ipc$dispatch("128",new Object[]{user});
        }
        // Null and empty lists both become "", which toStringList reads back as null, so an empty
        // list comes back as null.
        if (user == null || user.isEmpty()) {
            return "";
        }
        StringBuffer userId = new StringBuffer();
        for (String uid : user) {
            // Example: ["a","b"] builds "a;b;" and the trailing separator is then removed, giving
            // "a;b"; an element that itself contains ";" is split into several on reading.
            userId.append(uid + ";");
        }
        if (userId.toString().endsWith(";")) {
            userId.deleteCharAt(userId.length() - 1);
        }
        return userId.toString();
    }
    @TypeConverter
    public static List<String> toStringList(String textValue) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"159")){
            return (List<String>)ipChange.ipc$dispatch("159",new Object[]{textValue});
        }
        if (TextUtils.isEmpty(textValue)) {
            return null;
        } else {
            // The list has a fixed size, and split drops trailing empty parts, so "a;;" reads back
            // as ["a"].
            List<String> users = Arrays.asList(textValue.split(";"));
            return users;
        }
    }
    @TypeConverter
    public static String fromJsonObject(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"34")){
            return (String)ipChange.ipc$dispatch("34",new Object[]{jsonObject});
        }
        // A null object is stored as "", which toJsonObject turns back into null.
        if (jsonObject == null) {
            return "";
        } else {
            return jsonObject.toJSONString();
        }
    }

    /**
     * JsonObject转换器
     */
    @TypeConverter
    public static JSONObject toJsonObject(String textValue) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"157")){
            return (JSONObject)ipChange.ipc$dispatch("157",new Object[]{textValue});
        }
        if (TextUtils.isEmpty(textValue)) {
            return null;
        } else {
            return JSONObject.parseObject(textValue);
        }
    }

}
