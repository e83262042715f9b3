/*
 * Turns an "apk" JSON object, or an array of them, into ApkDTO values holding download and
 * app-description strings. formatApkDTOs walks the array and hands each element to formatApkDTO,
 * which copies each key only when it is present and leaves absent ones null. ContentDTO uses
 * formatApkDTOs for its "apk" key.
 */
package com.youku.arch.pom.item.property.bid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ApkDTO implements ValueObject {

    public String download_url;
    public String app_name;
    public String app_version;
    public String app_update_time;
    public String app_developer_name;
    public String app_permission_info;
    public String app_privacy_url;


    /**
     * Returns null for a null object; a non-null one yields an instance even if it has none of the
     * seven keys.
     */
    public static ApkDTO formatApkDTO(JSONObject apkObject) {
        ApkDTO apkDTO = null;
        if (apkObject != null) {
            apkDTO = new ApkDTO();
            if (apkObject.containsKey("app_name")) {
                apkDTO.app_name = JsonUtils.getString(apkObject, "app_name", "");
            }
            if (apkObject.containsKey("app_version")) {
                apkDTO.app_version = JsonUtils.getString(apkObject, "app_version", "");
            }
            if (apkObject.containsKey("app_update_time")) {
                apkDTO.app_update_time = JsonUtils.getString(apkObject, "app_update_time", "");
            }
            if (apkObject.containsKey("app_developer_name")) {
                apkDTO.app_developer_name = JsonUtils.getString(apkObject, "app_developer_name", "");
            }
            if (apkObject.containsKey("app_permission_info")) {
                apkDTO.app_permission_info = JsonUtils.getString(apkObject, "app_permission_info", "");
            }
            if (apkObject.containsKey("app_privacy_url")) {
                apkDTO.app_privacy_url = JsonUtils.getString(apkObject, "app_privacy_url", "");
            }
            if (apkObject.containsKey("download_url")) {
                apkDTO.download_url = JsonUtils.getString(apkObject, "download_url", "");
            }
        }
        return apkDTO;
    }

    /**
     * Returns null rather than an empty list when the array is null or has no elements, so callers
     * must null-check; e.g. [] gives null while [{"app_name":"x"}] gives a one-element list.
     */
    public static List<ApkDTO> formatApkDTOs(JSONArray apkArray) {
        List<ApkDTO> apkDTOs = null;
        ApkDTO apkDTO = null;
        if (apkArray != null && apkArray.size() > 0) {
            apkDTOs = new ArrayList<>();
            for (int j = 0; j < apkArray.size(); j++) {
                // A JSON null element gives a null entry, keeping list positions aligned with the
                // array.
                apkDTO = formatApkDTO(apkArray.getJSONObject(j));
                apkDTOs.add(apkDTO);
            }
        }
        return apkDTOs;
    }
}
