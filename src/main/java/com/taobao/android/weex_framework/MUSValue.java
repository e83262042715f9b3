package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSON;

/**
 * One value passed between a page's script and Java: nothing, a string, a number, a boolean, a
 * JSON value or a script function (by its id).
 */
public class MUSValue {
    public static final int NILL = 0;
    public static final int STRING = 1;
    public static final int NUMBER = 2;
    public static final int BOOL = 3;
    public static final int JSON_VALUE = 8;
    public static final int FUNCTION = 5;

    private final int type;
    private final Object value;

    private MUSValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static MUSValue ofNill() {
        return new MUSValue(NILL, null);
    }

    public static MUSValue ofString(String value) {
        return value == null ? ofNill() : new MUSValue(STRING, value);
    }

    public static MUSValue ofNumber(Number value) {
        return value == null ? ofNill() : new MUSValue(NUMBER, value);
    }

    public static MUSValue ofBool(boolean value) {
        return new MUSValue(BOOL, value);
    }

    public static MUSValue ofJSON(Object value) {
        return value == null ? ofNill() : new MUSValue(JSON_VALUE, value);
    }

    public static boolean isNill(MUSValue value) {
        return value == null || value.type == NILL;
    }

    public int getType() {
        return type;
    }

    /** The JSON text of a JSON value, else null. */
    public String getJSONStringValue() {
        if (type != JSON_VALUE) {
            return null;
        }
        return JSON.toJSONString(value);
    }

    public boolean isString() {
        return type == STRING;
    }

    public boolean isFunction() {
        return type == FUNCTION;
    }

    public String getStringValue() {
        return type == STRING ? (String) value : null;
    }

    public int getFunctionId() {
        return type == FUNCTION ? (Integer) value : -1;
    }

    /** The Java value: String, Number, Boolean, a parsed JSON value, a function id, or null. */
    public Object getValue() {
        return value;
    }

    /** The value as text: strings as they are, everything else as JSON. */
    public String convertToString() {
        switch (type) {
            case NILL:
                return null;
            case STRING:
                return (String) value;
            default:
                return JSON.toJSONString(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(convertToString());
    }
}
