/*
 * Lists the usage-limit states, each paired with a lowercase string key kept in the
 * package-visible type field.
 */
package com.youku.child.base.limit;

/**
 * 限制使用状态类型
 */
public enum LimitType {
    LIMIT_TYPE_NONE("none"),
    LIMIT_TYPE_SINGLE("single"),
    LIMIT_TYPE_DAY("day"),
    LIMIT_TYPE_BLOCK("block"),
    LIMIT_TYPE_AUTO_PROTECT("auto_protect"),;

    String type;

    LimitType(String type){
        this.type = type;
    }
}
