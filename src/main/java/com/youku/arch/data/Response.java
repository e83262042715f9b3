/*
 * Builder fills the fields and the constructor copies them. The json is parsed from rawData on the
 * first getJsonObject and cached in jsonObject. retCode, retMessage and jsonObject can still be
 * replaced after building.
 */
package com.youku.arch.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.IResponse;

/**
 * 数据请求的结果，由 {@link Builder} 构造；json 在第一次读取时由原始数据解析
 */
public class Response implements IResponse {
    /**
     * Compared with equals, so the match is exact and case-sensitive.
     */
    public static final String RET_CODE_SUCCESS = "SUCCESS";

    private final long id;
    private final long timestamp;
    private final String source;
    private final String rawData;
    private final String cacheTag;
    private String retCode;
    private String retMessage;
    /**
     * Null until the first getJsonObject parses rawData or setJsonObject sets it.
     */
    private JSONObject jsonObject;

    public Response(Builder builder) {
        id = builder.id;
        timestamp = builder.timestamp;
        source = builder.source;
        rawData = builder.rawData;
        cacheTag = builder.cacheTag;
        retCode = builder.retCode;
        retMessage = builder.retMessage;
    }

    @Override
    public long getId() {
        return id;
    }

    /** The server answered "SUCCESS". */
    @Override
    public boolean isSuccess() {
        // A null retCode gives false, and so does "success" in lower case.
        return RET_CODE_SUCCESS.equals(retCode);
    }

    @Override
    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    @Override
    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    @Override
    public String getRawData() {
        return rawData;
    }

    /** The raw data parsed as json; throws when it is not json. */
    @Override
    public JSONObject getJsonObject() {
        // When rawData is null or empty nothing is parsed and null is returned; once set, the
        // cached object is returned without parsing again.
        if (jsonObject == null && rawData != null && rawData.length() > 0) {
            jsonObject = JSON.parseObject(rawData);
        }
        return jsonObject;
    }

    /**
     * Replaces the cache, so later getJsonObject calls return this object instead of the parsed
     * rawData.
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /** Where the data came from: "remote" or "local". */
    public String getSource() {
        return source;
    }

    @Override
    public String getCacheTag() {
        return cacheTag;
    }

    public static class Builder {
        private long id;
        /**
         * 0 when withTimestamp is not called.
         */
        private long timestamp;
        private String source;
        private String rawData;
        private String cacheTag;
        private String retCode;
        private String retMessage;

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withSource(String source) {
            this.source = source;
            return this;
        }

        public Builder withData(String rawData) {
            this.rawData = rawData;
            return this;
        }

        public Builder withCacheTag(String cacheTag) {
            this.cacheTag = cacheTag;
            return this;
        }

        public Builder withRetCode(String retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder withRetMessage(String retMessage) {
            this.retMessage = retMessage;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
