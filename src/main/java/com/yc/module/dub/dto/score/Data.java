/*
 * Serializable holder for a scoring result, made of a status, the score payload and metadata
 * (model and task ids). It has plain getters and setters; the meta_data accessors keep the
 * underscore in their names.
 */
package com.yc.module.dub.dto.score;

import java.io.Serializable;

/**
 * 配音评分操作结果数据
 */
public class Data implements Serializable{
    private Status status;
    private Payload payload;
    private MetaData meta_data;

    public void setMeta_data(MetaData meta_data) {
        this.meta_data = meta_data;
    }

    public MetaData getMeta_data() {
        return meta_data;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Payload getPayload() {
        return payload;
    }

}
