/*
 * Holds HLS stream data for one video and picks a suggested stream whose file addresses are
 * completed into full URLs. formatHlsDTO fills md5, vid, the stream list and an optional preset
 * suggestion from JSON. getSuggestStreamDTO first asks getStreamDTOWithStreamType for the
 * preferred type, then falls back to scanning the list, and caches the pick. fitUrlAddress changes
 * the chosen StreamDTO's streamExt in place, so the list entry itself ends up with completed
 * addresses.
 */
package com.youku.arch.v2.pom.feed.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;

/**
 * 获取hls fake m3u8文件，切片文件等url信息
 */
public class HlsDTO implements ValueObject {

    public static final String HSL_STATIC_URL = "http://yk-flv-sh.oss-cn-shanghai.aliyuncs.com/";
    public static final String HSL_SUGGEST_STREAM = "mp4hdv3";

    /**
     * 文件md5
     */
    public String md5;

    /**
     * 视频vid
     */
    public String vid;

    /**
     * 流列表
     */
    public List<StreamDTO> streamDTOList;

    /**
     * 推荐码流内容
     */
    public StreamDTO suggestStreamDTO;

    /**
     * Once suggestStreamDTO is non-null it is returned unchanged, so a suggestion preset by
     * formatHlsDTO skips both the search and fitUrlAddress; a null result is searched again on the
     * next call.
     */
    public StreamDTO getSuggestStreamDTO() {
        if (suggestStreamDTO == null) {
            suggestStreamDTO = getStreamDTOWithStreamType(HSL_SUGGEST_STREAM);
            // The fallback loop does not stop at a match, so the last stream whose firstSlice is
            // non-empty, lacks "0500" and has a null firstSliceUrl is the one kept.
            if (suggestStreamDTO == null && streamDTOList != null && streamDTOList.size() > 0) {
                for (StreamDTO streamDTO : streamDTOList) {
                    if (streamDTO.streamExt != null) {
                        String firstSlice = streamDTO.streamExt.firstSliceUrl == null ? streamDTO.streamExt.firstSlice : null;
                        if (!TextUtils.isEmpty(firstSlice) && !firstSlice.contains("0500")) {
                            suggestStreamDTO = streamDTO;
                        }
                    }
                }
            }
            // A second call on a stream already adjusted changes nothing: relative fields are
            // prefixed only when they do not start with "http", which the prefix itself does, and
            // realM3u8 is recomputed to the same value.
            fitUrlAddress(suggestStreamDTO);
        }
        return suggestStreamDTO;
    }

    /**
     * Returns the first stream whose streamType equals the argument, or null when the type is
     * empty, the list is null or nothing matches.
     */
    public StreamDTO getStreamDTOWithStreamType(String streamType) {
        StreamDTO streamDTOT = null;
        if (!TextUtils.isEmpty(streamType) && streamDTOList != null) {
            for (StreamDTO streamDTO : streamDTOList) {
                if (streamType.equals(streamDTO.streamType)) {
                    streamDTOT = streamDTO;
                    break;
                }
            }
            fitUrlAddress(streamDTOT);
        }
        return streamDTOT;
    }


    /**
     * 填充地址到完整
     */
    protected void fitUrlAddress(StreamDTO streamDTO) {
        if (streamDTO != null && streamDTO.streamExt != null) {
            if (!TextUtils.isEmpty(streamDTO.streamExt.fakeM3u8) && !streamDTO.streamExt.fakeM3u8.startsWith("http")) {
                streamDTO.streamExt.fakeM3u8 = HSL_STATIC_URL + streamDTO.streamExt.fakeM3u8;
            }
            //真实码流文件地址: streamExt.realM3u8 = 静态地址 + streamFileId最后一个"/"之后的部分
            if (streamDTO.segList != null && streamDTO.segList.size() > 0) {
                String streamFileId = streamDTO.segList.get(0).streamFileID;
                if (!TextUtils.isEmpty(streamFileId)) {
                    final int index = streamFileId.lastIndexOf("/");
                    // Only the part after the last "/" of the first segment's streamFileID is
                    // kept, e.g. "a/b/c.ts" gives index 3 and prefix + "c.ts"; an id with no "/"
                    // or only a leading one (index -1 or 0) leaves realM3u8 unchanged.
                    if (index > 0) {
                        streamDTO.streamExt.realM3u8 = HSL_STATIC_URL + streamFileId.substring(index + 1, streamFileId.length());
                    }
                }
            }
            if (!TextUtils.isEmpty(streamDTO.streamExt.firstSlice) && !streamDTO.streamExt.firstSlice.startsWith("http")) {
                streamDTO.streamExt.firstSlice = HSL_STATIC_URL + streamDTO.streamExt.firstSlice;
            }
        }
    }


    public static HlsDTO formatHlsDTO(JSONObject data) {
        if (data != null) {
            HlsDTO hlsDTO = new HlsDTO();
            if(data.containsKey("md5")){
                hlsDTO.md5 = JsonUtils.getString(data,"md5","");
            }

            if(data.containsKey("vid")){
                hlsDTO.vid = JsonUtils.getString(data,"vid","");
            }

            if(data.containsKey("streamDTOList")){
                hlsDTO.streamDTOList = StreamDTO.formatStreamDTOs(data.getJSONArray("streamDTOList"));
            }

            if(data.containsKey("suggestStreamDTO")){
                hlsDTO.suggestStreamDTO = StreamDTO.formatStreamDTO(data.getJSONObject("suggestStreamDTO"));
            }
            return hlsDTO;
        }
        return null;
    }
}
