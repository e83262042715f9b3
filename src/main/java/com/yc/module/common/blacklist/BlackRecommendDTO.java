package com.yc.module.common.blacklist;

import java.io.Serializable;

/**
 * One entry of the black list or of the recommended list: a content id and its kind ("show",
 * "bookseries", "picturebook", "star").
 */
public class BlackRecommendDTO implements Serializable {
    public String entityId;
    public String entityType;

    public BlackRecommendDTO() {
    }

    public BlackRecommendDTO(String entityId, String entityType) {
        this.entityId = entityId;
        this.entityType = entityType;
    }
}
