/*
 * Kinds of limit that LimitTimer reports, each carrying a short lowercase tag in its type field.
 */
package com.dalroria.android.limit;

public enum LimitType {
    LIMIT_TYPE_NONE("none"),
    LIMIT_TYPE_SINGLE("single"),
    LIMIT_TYPE_DAY("day"),
    LIMIT_TYPE_DAY_NUM("day_num"),
    LIMIT_TYPE_SINGLE_NUM("single_num");

    String type;
    LimitType(String type) {
        this.type = type;
    }
}
