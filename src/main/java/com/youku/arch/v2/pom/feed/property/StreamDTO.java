/*
 * Converts fastjson JSON into StreamDTO objects. formatStreamDTO copies the scalar keys, passes
 * streamExt to StreamExtDTO.formatStreamExtDTO and passes segList to SegDTO.formatSegDTOs.
 * formatStreamDTOs applies formatStreamDTO to each element of an array. Both return null rather
 * than an empty result for null input, and the list form also returns null for an empty array.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamDTO implements ValueObject {
    public String drmType;
    public String logo;
    public String mediaType;
    public int millisecondsAudio;
    public int millisecondsVideo;
    public StreamExtDTO streamExt;
    public String streamType;
    public List<SegDTO> segList;

    /**
     * Fields whose keys are missing keep their Java defaults, so the two millisecond counts read 0
     * when absent, and 0 is also the fallback passed for a present key.
     */
    public static StreamDTO formatStreamDTO(JSONObject jsonStreamDTO) {
        if (jsonStreamDTO != null) {
            StreamDTO streamDTO = new StreamDTO();

            if (jsonStreamDTO.containsKey("drmType")) {
                streamDTO.drmType = JsonUtils.getString(jsonStreamDTO, "drmType", "");
            }
            if (jsonStreamDTO.containsKey("logo")) {
                streamDTO.logo = JsonUtils.getString(jsonStreamDTO, "logo", "");
            }
            if (jsonStreamDTO.containsKey("mediaType")) {
                streamDTO.mediaType = JsonUtils.getString(jsonStreamDTO, "mediaType", "");
            }
            if (jsonStreamDTO.containsKey("millisecondsAudio")) {
                streamDTO.millisecondsAudio = JsonUtils.getInt(jsonStreamDTO, "millisecondsAudio", 0);
            }
            if (jsonStreamDTO.containsKey("millisecondsVideo")) {
                streamDTO.millisecondsVideo = JsonUtils.getInt(jsonStreamDTO, "millisecondsVideo", 0);
            }
            if (jsonStreamDTO.containsKey("streamExt")) {
                streamDTO.streamExt = StreamExtDTO.formatStreamExtDTO(jsonStreamDTO.getJSONObject("streamExt"));
            }
            if (jsonStreamDTO.containsKey("streamType")) {
                streamDTO.streamType = JsonUtils.getString(jsonStreamDTO, "streamType", "");
            }
            if (jsonStreamDTO.containsKey("segList")) {
                streamDTO.segList = SegDTO.formatSegDTOs(jsonStreamDTO.getJSONArray("segList"));
            }
            return streamDTO;
        }
        return null;
    }

    public static List<StreamDTO> formatStreamDTOs(JSONArray jsonStreamDTOs) {
        // An empty array gives null, not an empty list, so callers must check for null in both
        // cases.
        if (jsonStreamDTOs != null && jsonStreamDTOs.size() > 0) {
            List<StreamDTO> streamDTOS = new ArrayList<>(jsonStreamDTOs.size());
            // The output keeps the input order and length. An element for which getJSONObject
            // returns null becomes a null entry, because formatStreamDTO maps null to null.
            for (int i = 0, itemDTOsSize = jsonStreamDTOs.size(); i < itemDTOsSize; i++) {
                streamDTOS.add(formatStreamDTO(jsonStreamDTOs.getJSONObject(i)));
            }
            return streamDTOS;
        }
        return null;
    }
}
