/*
 * Lists the two business entries, each pairing a numeric code with a lowercase bizName string.
 */
package com.youku.ai.sdk.enums;

public enum AiBizType {

    TEXT_SEARCH(10001, "textsearch"),
    SPEECH(10002, "speech");

    private Integer code;
    private String bizName;

    AiBizType(Integer code, String bizName) {
        this.code = code;
        this.bizName = bizName;
    }

    public Integer getCode() {
        return code;
    }

    public String getBizName() {
        return bizName;
    }

    /**
     * Prints bizName under the label name, not the enum constant's own name.
     */
    @Override
    public String toString() {
        return "AiBizType{" +
                "code=" + code +
                ", name='" + bizName + '\'' +
                '}';
    }
}
