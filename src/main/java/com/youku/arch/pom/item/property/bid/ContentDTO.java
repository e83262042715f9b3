/*
 * Parses the "content" object of a bid response into ContentDTO, combining plain string fields
 * with nested lists whose parsing is handed to ImageDTO, VideoDTO and ApkDTO. Each key is read
 * only when present, so absent strings and lists stay null. NativeDTO.formatNativeDTO calls
 * formatContentDTO for its own "content" key.
 */
package com.youku.arch.pom.item.property.bid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;

public class ContentDTO implements ValueObject {

    public String source;
    public String title;
    public String scheme;
    public String ad_type;
    public String logo_url;

    /**
     * Null when the "video" key is absent and also when its array is empty, because
     * VideoDTO.formatvideoDTOs returns null for an empty array; the same holds for image and apk.
     */
    public List<VideoDTO> video;

    public List<ImageDTO> image;


    public List<ApkDTO> apk;

    /**
     * Filled through JsonUtils.toStringList from the JSON array under the same key.
     */
    public List<String> scheme_succ_array; //应用scheme相关deeplink跳转上报
    public String dsp;
    public String ecpm;
    public String original_landing_url; // 原始广告落地页
    public String direct_jump_lp; //是否直接跳转落地页

    /**
     * Returns null for a null object; the order of the key checks does not matter because each one
     * writes a separate field.
     */
    public static ContentDTO formatContentDTO(JSONObject contentObject) {
        ContentDTO dto = null;
        if (contentObject != null) {
            dto = new ContentDTO();
            if (contentObject.containsKey("title")) {
                dto.title = JsonUtils.getString(contentObject, "title", "");
            }
            if (contentObject.containsKey("source")) {
                dto.source = JsonUtils.getString(contentObject, "source", "");
            }
            if (contentObject.containsKey("ad_type")) {
                dto.ad_type = JsonUtils.getString(contentObject, "ad_type", "");
            }
            if (contentObject.containsKey("logo_url")) {
                dto.logo_url = JsonUtils.getString(contentObject, "logo_url", "");
            }
            if (contentObject.containsKey("scheme")) {
                dto.scheme = JsonUtils.getString(contentObject, "scheme", "");
            }
            if (contentObject.containsKey("scheme_succ_array")) {
                dto.scheme_succ_array = JsonUtils.toStringList(contentObject.getJSONArray("scheme_succ_array"));
            }
            // For example "image":[{"url":"a","width":2}] gives a one-element list, while
            // "image":[] leaves image null, so callers cannot tell an empty array from a missing
            // key.
            if (contentObject.containsKey("image")) {
                JSONArray imageArray = contentObject.getJSONArray("image");
                dto.image = ImageDTO.formatImageDTOs(imageArray);
            }
            if (contentObject.containsKey("video")) {
                JSONArray videoArray = contentObject.getJSONArray("video");
                dto.video = VideoDTO.formatvideoDTOs(videoArray);
            }
            if (contentObject.containsKey("apk")) {
                JSONArray apkArray = contentObject.getJSONArray("apk");
                dto.apk = ApkDTO.formatApkDTOs(apkArray);
            }
            if (contentObject.containsKey("direct_jump_lp")) {
                dto.direct_jump_lp = JsonUtils.getString(contentObject, "direct_jump_lp", "");
            }
            if (contentObject.containsKey("dsp")) {
                dto.dsp = JsonUtils.getString(contentObject, "dsp", "");
            }
            if (contentObject.containsKey("ecpm")) {
                dto.ecpm = JsonUtils.getString(contentObject, "ecpm", "");
            }
            if (contentObject.containsKey("original_landing_url")) {
                dto.original_landing_url = JsonUtils.getString(contentObject, "original_landing_url", "");
            }
        }
        return dto;
    }
}
