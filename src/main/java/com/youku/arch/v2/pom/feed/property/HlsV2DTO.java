/*
 * Holds HLS data keyed by stream type: a map from stream-type key to VideoInfoDTO, plus a selected
 * stream type, content and a target file id. formatHlsV2DTO fills the plain strings through
 * JsonUtils and binds the "url" object wholesale through fastjson with a TypeReference, so map
 * entries are not built by VideoInfoDTO.formatVideoInfoDTO. getMatchVideoInfo resolves the entry
 * for the selected type, falling back to the first map entry when no type is set; getVideoInfo
 * looks up an explicit type.
 */
package com.youku.arch.v2.pom.feed.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 获取hls fake m3u8文件，切片文件等url信息
 */

public class HlsV2DTO implements ValueObject {
    // 内容
    public String content;
    // 目标文件id
    public String targetFileId;
    // 选中的码流类型，对应VideoInfoDTO的streamType，为空时，使用url里第一条数据作为默认数据
    public String streamType;
    // 各码流类型对应的m3u8信息
    public Map<String, VideoInfoDTO> url;
    /**
     * 获取m3u8对应的数据 VideoInfoDTO
     */
    public VideoInfoDTO getMatchVideoInfo(){
        // With no selected type, the first entry in the map's iteration order is used, and its
        // streamType is filled from the map key when empty, e.g. an entry "hd" with no streamType
        // comes back with streamType "hd".
        if (TextUtils.isEmpty(streamType)){
            if (url == null){
                return null;
            }
            Iterator<Map.Entry<String, VideoInfoDTO>> iterator = url.entrySet().iterator();
            if (iterator.hasNext()){
                final Map.Entry<String, VideoInfoDTO> next = iterator.next();
                VideoInfoDTO videoInfo = next.getValue();
                if (videoInfo != null && TextUtils.isEmpty(videoInfo.streamType)) {
                    videoInfo.streamType = next.getKey();
                }
                return videoInfo;
            }
            return null;
        }
        // With a selected type, the lookup is by exact key and the entry's streamType is not
        // filled in; a missing key gives null.
        return url == null ? null : url.get(streamType);
    }

    /**
     * Unlike getMatchVideoInfo, ignores the streamType field and returns null for an empty
     * argument instead of picking a default entry.
     */
    public VideoInfoDTO getVideoInfo(String streamType){
        if (TextUtils.isEmpty(streamType)){
            return null;
        }

        if (url== null ){
            return null;
        }
        return url.get(streamType);
    }
    /**
     * Per-stream-type m3u8 details; streamType may be empty, in which case getMatchVideoInfo can
     * fill it from the map key.
     */
    public static class VideoInfoDTO implements ValueObject {
        public String streamType;// 为空时取url中对应的key
        public String fakeM3u8;
        public String firstSlice;
        public int firstSliceSize;
        public int preLoadSize;

        @Override
        public String toString() {
            return "VideoInfoDTO{" +
                    "streamType='" + streamType + '\'' +
                    ", fakeM3u8='" + fakeM3u8 + '\'' +
                    ", firstSlice='" + firstSlice + '\'' +
                    ", firstSliceSize=" + firstSliceSize +
                    ", preLoadSize=" + preLoadSize +
                    '}';
        }
        /**
         * Returns null for null input; each field is set only when its key exists, with "" or 0
         * passed to JsonUtils as the default.
         */
        public static VideoInfoDTO formatVideoInfoDTO(JSONObject data) {
            if (data != null) {
                VideoInfoDTO videoInfoDTO = new VideoInfoDTO();
                if (data.containsKey("streamType")) {
                    videoInfoDTO.streamType = JsonUtils.getString(data, "streamType", "");
                }
                if (data.containsKey("fakeM3u8")) {
                    videoInfoDTO.fakeM3u8 = JsonUtils.getString(data, "fakeM3u8", "");
                }
                if (data.containsKey("firstSlice")) {
                    videoInfoDTO.firstSlice = JsonUtils.getString(data, "firstSlice", "");
                }
                if (data.containsKey("firstSliceSize")) {
                    videoInfoDTO.firstSliceSize = JsonUtils.getInt(data, "firstSliceSize", 0);
                }
                if (data.containsKey("preLoadSize")) {
                    videoInfoDTO.preLoadSize = JsonUtils.getInt(data, "preLoadSize", 0);
                }
                return videoInfoDTO;
            }
            return null;
        }
    }

    public static HlsV2DTO formatHlsV2DTO(JSONObject data) {
        if (data != null) {
            HlsV2DTO hlsDTO = new HlsV2DTO();
            if (data.containsKey("content")) {
                hlsDTO.content = JsonUtils.getString(data, "content", "");
            }
            if (data.containsKey("streamType")) {
                hlsDTO.streamType = JsonUtils.getString(data, "streamType", "");
            }
            if (data.containsKey("targetFileId")) {
                hlsDTO.targetFileId = JsonUtils.getString(data, "targetFileId", "");
            }
            // The url object is serialized back to a JSON string and parsed into a Map of
            // VideoInfoDTO, with fastjson binding entry fields by name; a null value leaves url
            // null.
            if (data.containsKey("url") && data.getJSONObject("url") != null) {
                hlsDTO.url = JSONObject.parseObject(data.getJSONObject("url").toJSONString(), new TypeReference<Map<String, VideoInfoDTO>>(){});
            }
            return hlsDTO;
        }
        return null;
    }


}
