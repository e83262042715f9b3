/*
 * Builder gathers the fields, and build hands the builder to the constructor, which copies each
 * field. The copy constructor also copies bundle, which the Builder cannot set. After building,
 * only cacheTag and bundle can change. getData serializes dataParams with fastjson. Neither
 * constructor copies the dataParams map itself; the reference is shared.
 */
package com.youku.arch.data;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.youku.arch.io.IRequest;

import java.util.Map;

/**
 * 一次 mtop 数据请求，由 {@link Builder} 构造
 */
public class Request implements IRequest {
    /**
     * Taken from Builder.requestId, which is 0 when setRequestId is never called.
     */
    private final long id;
    private String apiName;
    private String version;
    private Map<String, Object> dataParams;
    /**
     * 0 when Builder.setTimeout is not called.
     */
    private int timeout;
    private String customDomain;
    private String cacheTag;
    private boolean needSession;
    private boolean needCache;
    private long strategy;
    /**
     * Not part of the Builder; set only through setBundle or the copy constructor, otherwise null.
     */
    private Bundle bundle;
    private boolean pcClient;
    private boolean kickSession;
    private boolean prepared;
    private String apiClass;
    private String apiMethod;

    /**
     * Copies every builder field except bundle, which therefore starts null.
     */
    public Request(Builder builder) {
        id = builder.requestId;
        apiName = builder.apiName;
        version = builder.version;
        dataParams = builder.dataParams;
        timeout = builder.timeout;
        customDomain = builder.customDomain;
        cacheTag = builder.cacheTag;
        needSession = builder.needSession;
        needCache = builder.needCache;
        strategy = builder.strategy;
        pcClient = builder.pcClient;
        kickSession = builder.kickSession;
        prepared = builder.prepared;
        apiClass = builder.apiClass;
        apiMethod = builder.apiMethod;
    }

    /** A copy of the request. */
    public Request(Request request) {
        // The map in dataParams and the Bundle are shared with the source, so changing them
        // through one request changes the other.
        id = request.id;
        apiName = request.apiName;
        version = request.version;
        dataParams = request.dataParams;
        timeout = request.timeout;
        customDomain = request.customDomain;
        cacheTag = request.cacheTag;
        needSession = request.needSession;
        needCache = request.needCache;
        strategy = request.strategy;
        bundle = request.bundle;
        pcClient = request.pcClient;
        kickSession = request.kickSession;
        prepared = request.prepared;
        apiClass = request.apiClass;
        apiMethod = request.apiMethod;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    /** The parameters as json text. */
    @Override
    public String getData() {
        // Null params give "{}"; a map with "k" to 1 gives {"k":1}.
        return dataParams != null ? JSON.toJSONString(dataParams) : "{}";
    }

    @Override
    public Map<String, Object> getDataParams() {
        return dataParams;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public String getCustomDomain() {
        return customDomain;
    }

    @Override
    public String getCacheTag() {
        return cacheTag;
    }

    /**
     * Can change after build, unlike most other fields.
     */
    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    @Override
    public boolean isNeedSession() {
        return needSession;
    }

    @Override
    public boolean isNeedCache() {
        return needCache;
    }

    @Override
    public long getStrategy() {
        return strategy;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isPcClient() {
        return pcClient;
    }

    public boolean isKickSession() {
        return kickSession;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getApiClass() {
        return apiClass;
    }

    public String getApiMethod() {
        return apiMethod;
    }

    public static class Builder {
        /**
         * A long defaulting to 0 when no id is set.
         */
        private long requestId;
        private String apiName;
        private String version;
        private Map<String, Object> dataParams;
        private int timeout;
        private String customDomain;
        private String cacheTag;
        private boolean needSession;
        private boolean needCache;
        private long strategy;
        private boolean pcClient;
        private boolean kickSession;
        private boolean prepared;
        private String apiClass;
        private String apiMethod;

        public Builder setRequestId(long requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Stored as text, e.g. setVersion(2L) gives "2".
         */
        public Builder setVersion(long version) {
            this.version = String.valueOf(version);
            return this;
        }

        public Builder setDataParams(Map<String, Object> dataParams) {
            this.dataParams = dataParams;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public Builder setCacheTag(String cacheTag) {
            this.cacheTag = cacheTag;
            return this;
        }

        public Builder setNeedSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public Builder setNeedCache(boolean needCache) {
            this.needCache = needCache;
            return this;
        }

        public Builder setStrategy(long strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setPcClient(boolean pcClient) {
            this.pcClient = pcClient;
            return this;
        }

        public Builder setKickSession(boolean kickSession) {
            this.kickSession = kickSession;
            return this;
        }

        public Builder setPrepared(boolean prepared) {
            this.prepared = prepared;
            return this;
        }

        public Builder setApiClass(String apiClass) {
            this.apiClass = apiClass;
            return this;
        }

        public Builder setApiMethod(String apiMethod) {
            this.apiMethod = apiMethod;
            return this;
        }

        /**
         * Each call makes a new Request, so the builder can be reused; later setter calls do not
         * change an earlier build, but a dataParams map passed in stays shared.
         */
        public Request build() {
            return new Request(this);
        }
    }
}
