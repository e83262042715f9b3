/*
 * Converts video ad JSON into VideoDTO values; formatvideoDTOs feeds each array element to
 * formatVideoDTO, which reads url, duration and size only when their keys are present.
 */
package com.youku.arch.pom.item.property.bid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频广告 class
 *
 */

public class VideoDTO implements ValueObject {

    public String url;
    /**
     * Stays 0 when the key is absent, as does size.
     */
    public int duration;
    public int size;

    public static VideoDTO formatVideoDTO(JSONObject videoObject) {
        VideoDTO dto = null;
        if (videoObject != null) {
            dto = new VideoDTO();
            if (videoObject.containsKey("url")) {
                dto.url = JsonUtils.getString(videoObject, "url", "");
            }
            if (videoObject.containsKey("duration")) {
                dto.duration = JsonUtils.getInt(videoObject, "duration", 0);
            }
            if (videoObject.containsKey("size")) {
                dto.size = JsonUtils.getInt(videoObject, "size", 0);
            }
        }
        return dto;
    }

    /**
     * Returns null for a null or empty array, else one entry per element in order; e.g.
     * [{"url":"v","duration":15}] yields a single DTO whose size stays 0.
     */
    public static List<VideoDTO> formatvideoDTOs(JSONArray videoArray) {
        List<VideoDTO> videoDTOs = null;
        VideoDTO videoDTO = null;
        if (videoArray != null && videoArray.size() > 0) {
            videoDTOs = new ArrayList<>();
            for (int j = 0; j < videoArray.size(); j++) {
                videoDTO = formatVideoDTO(videoArray.getJSONObject(j));
                videoDTOs.add(videoDTO);
            }
        }
        return videoDTOs;
    }
}
