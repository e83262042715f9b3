/*
 * Turns a fastjson object describing one playable stream into an UpsStreamDTO, covering addresses,
 * the segment list, size and duration, clarity, expiry time and two domain pairs.
 * formatUpsStreamDTO copies each present key. It sends "segUrls" to SegUrlDTO.formatSegUrlDTOs and
 * both "mp4Domain" and "hlsDomain" to UpsDomainDTO.formatUpsDomainDTO. It keeps "hlsInfo" as an
 * unconverted JSONObject and returns null for a null input.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;

public class UpsStreamDTO implements ValueObject {
    public String cdnUrl;
    public List<SegUrlDTO> segUrls;
    public int height;
    public String logo;
    /**
     * milliSeconds, size, timestamp, clientExpireTime and head are longs read with default 0, and
     * they stay 0 when their keys are absent.
     */
    public long milliSeconds;
    public long size;
    public String streamType;
    public int width;
    public String m3u8Url;
    public String m3u8Logo;
    public long timestamp;
    public int clarity;
    public long clientExpireTime;
    public UpsDomainDTO mp4Domain;
    public UpsDomainDTO hlsDomain;
    public boolean horizontal;
    public int uploadSource;
    public String streamExt;
    /**
     * Initialised to -1 so that a missing "requestClarity" key can be told apart from a real
     * clarity of 0, which is what clarity itself defaults to. The parser also passes -1 as the
     * default to JsonUtils.getInt, keeping the same marker value.
     */
    public int requestClarity = -1;
    /**
     * Kept as the raw JSON object, so its content is not checked here and callers read its keys
     * themselves.
     */
    public JSONObject hlsInfo;
    public long head;
    public String streamUseDefaultSize;

    /**
     * For {"width":1280,"height":720,"requestClarity":3} the result has width 1280, height 720 and
     * requestClarity 3, with clarity 0 and horizontal false; without "requestClarity" that field
     * would stay -1. horizontal comes from its own key and is not derived from width and height.
     */
    public static UpsStreamDTO formatUpsStreamDTO(JSONObject json) {
        UpsStreamDTO upsStreamDTO = null;
        if (json != null) {
            upsStreamDTO = new UpsStreamDTO();
            if (json.containsKey("cdnUrl")) {
                upsStreamDTO.cdnUrl = JsonUtils.getString(json, "cdnUrl", "");
            }
            if (json.containsKey("segUrls")) {
                upsStreamDTO.segUrls = SegUrlDTO.formatSegUrlDTOs(json.getJSONArray("segUrls"));
            }
            if (json.containsKey("height")) {
                upsStreamDTO.height = JsonUtils.getInt(json, "height", 0);
            }
            if (json.containsKey("logo")) {
                upsStreamDTO.logo = JsonUtils.getString(json, "logo", "");
            }
            if (json.containsKey("milliSeconds")) {
                upsStreamDTO.milliSeconds = JsonUtils.getLong(json, "milliSeconds", 0);
            }
            if (json.containsKey("size")) {
                upsStreamDTO.size = JsonUtils.getLong(json, "size", 0);
            }
            if (json.containsKey("streamType")) {
                upsStreamDTO.streamType = JsonUtils.getString(json, "streamType", "");
            }
            if (json.containsKey("width")) {
                upsStreamDTO.width = JsonUtils.getInt(json, "width", 0);
            }
            if (json.containsKey("m3u8Url")) {
                upsStreamDTO.m3u8Url = JsonUtils.getString(json, "m3u8Url", "");
            }
            if (json.containsKey("m3u8Logo")) {
                upsStreamDTO.m3u8Logo = JsonUtils.getString(json, "m3u8Logo", "");
            }
            if (json.containsKey("timestamp")) {
                upsStreamDTO.timestamp = JsonUtils.getLong(json, "timestamp", 0);
            }
            if (json.containsKey("clarity")) {
                upsStreamDTO.clarity = JsonUtils.getInt(json, "clarity", 0);
            }
            if (json.containsKey("clientExpireTime")) {
                upsStreamDTO.clientExpireTime = JsonUtils.getLong(json, "clientExpireTime", 0);
            }
            if (json.containsKey("mp4Domain")) {
                upsStreamDTO.mp4Domain = UpsDomainDTO.formatUpsDomainDTO(json.getJSONObject("mp4Domain"));
            }
            if (json.containsKey("hlsDomain")) {
                upsStreamDTO.hlsDomain = UpsDomainDTO.formatUpsDomainDTO(json.getJSONObject("hlsDomain"));
            }
            if (json.containsKey("horizontal")) {
                upsStreamDTO.horizontal = JsonUtils.getBoolean(json, "horizontal", false);
            }
            if (json.containsKey("uploadSource")) {
                upsStreamDTO.uploadSource = JsonUtils.getInt(json, "uploadSource", 0);
            }
            if (json.containsKey("streamExt")) {
                upsStreamDTO.streamExt = JsonUtils.getString(json, "streamExt", "");
            }
            if (json.containsKey("requestClarity")) {
                upsStreamDTO.requestClarity = JsonUtils.getInt(json, "requestClarity", -1);
            }
            if (json.containsKey("hlsInfo")) {
                upsStreamDTO.hlsInfo = JsonUtils.getJSONObject(json, "hlsInfo");
            }
            if (json.containsKey("head")) {
                upsStreamDTO.head = JsonUtils.getLong(json, "head", 0);
            }
            if (json.containsKey("streamUseDefaultSize")) {
                upsStreamDTO.streamUseDefaultSize = JsonUtils.getString(json, "streamUseDefaultSize", "");
            }
        }
        return upsStreamDTO;
    }

}
