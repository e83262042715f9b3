/*
 * Parses a native ad object into NativeDTO: the template id, single URLs and URL lists are read
 * directly, while the nested "content" object goes through ContentDTO.formatContentDTO, which in
 * turn fills image, video and apk lists. Each key is checked with containsKey first, so absent
 * ones leave null or 0.
 */
package com.youku.arch.pom.item.property.bid;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;

/**
 * 广告类
 */

public class NativeDTO implements ValueObject {

    /**
     * Stays 0 when the key is absent, so 0 cannot be told apart from a missing id.
     */
    public int native_template_id; //广告模板id
    public String turl;
    public String furl;
    /**
     * Still filled by formatNativeDTO when the key is present despite the deprecation mark; each
     * ApkDTO in content.apk also carries its own download_url.
     */
    @Deprecated
    public String download_url;
    public String video_play_url;
    public String conv_url;

    /**
     * Null when the key is absent or its value is JSON null, since formatContentDTO returns null
     * for a null object.
     */
    public ContentDTO content; // 广告内容等部分字段
    /**
     * These five lists are built with JsonUtils.toStringList from arrays under keys of the same
     * names.
     */
    public List<String> vurl;
    public List<String> curl;
    public List<String> surl;
    public List<String> eurl;
    public List<String> purl;

    /**
     * Returns null for a null object, otherwise a new instance filled from whichever keys are
     * present.
     */
    public static NativeDTO formatNativeDTO(JSONObject nativeDTOObject) {
        NativeDTO nativeDTO = null;
        if (nativeDTOObject != null) {
            nativeDTO = new NativeDTO();
            if (nativeDTOObject.containsKey("native_template_id")) {
                nativeDTO.native_template_id = JsonUtils.getInt(nativeDTOObject, "native_template_id", 0);
            }
            if (nativeDTOObject.containsKey("content")) {
                JSONObject contentObject = nativeDTOObject.getJSONObject("content");
                nativeDTO.content = ContentDTO.formatContentDTO(contentObject);
            }
            if (nativeDTOObject.containsKey("turl")) {
                nativeDTO.turl = JsonUtils.getString(nativeDTOObject, "turl", "");
            }
            if (nativeDTOObject.containsKey("download_url")) {
                nativeDTO.download_url = JsonUtils.getString(nativeDTOObject, "download_url", "");
            }

            if (nativeDTOObject.containsKey("vurl")) {
                nativeDTO.vurl = JsonUtils.toStringList(nativeDTOObject.getJSONArray("vurl"));
            }
            if (nativeDTOObject.containsKey("curl")) {
                nativeDTO.curl = JsonUtils.toStringList(nativeDTOObject.getJSONArray("curl"));
            }
            if (nativeDTOObject.containsKey("furl")) {
                nativeDTO.furl = JsonUtils.getString(nativeDTOObject, "furl", "");
            }
            if (nativeDTOObject.containsKey("video_play_url")) {
                nativeDTO.video_play_url = JsonUtils.getString(nativeDTOObject, "video_play_url", "");
            }
            if (nativeDTOObject.containsKey("surl")) {
                nativeDTO.surl = JsonUtils.toStringList(nativeDTOObject.getJSONArray("surl"));
            }
            if (nativeDTOObject.containsKey("eurl")) {
                nativeDTO.eurl = JsonUtils.toStringList(nativeDTOObject.getJSONArray("eurl"));
            }
            if (nativeDTOObject.containsKey("purl")) {
                nativeDTO.purl = JsonUtils.toStringList(nativeDTOObject.getJSONArray("purl"));
            }
            if (nativeDTOObject.containsKey("conv_url")) {
                nativeDTO.conv_url = JsonUtils.getString(nativeDTOObject, "conv_url", "");
            }
        }
        return nativeDTO;
    }
}
