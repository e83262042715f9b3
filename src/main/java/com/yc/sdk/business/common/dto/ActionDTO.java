/*
 * Describes a click action as a type string, an ExtraDTO holding its value, and ReportExtendDTO
 * reporting data.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ActionDTO extends BaseDTO {
    /**
     * Fixed class name string that travels with the object and appears in toString.
     */
    protected String className = "com.youku.haibao.client.dto.ActionDTO";
    public String type;
    public ExtraDTO extra;
    public ReportExtendDTO reportExtend;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves extra and reportExtend null, so readers of this form must check them before use.
     */
    public ActionDTO() {
    }

    /**
     * Builds a fresh ExtraDTO here, so extra is never null after this constructor and carries the
     * given value.
     */
    public ActionDTO(String type, String value, ReportExtendDTO reportExtend) {
        this.type = type;
        this.extra = new ExtraDTO();
        this.extra.value = value;
        this.reportExtend = reportExtend;
    }

    @Override
    public String toString() {
        // A null extra or reportExtend prints as the word null instead of throwing.
        return "ActionDTO{" +
                "className='" + className + '\'' +
                ", type='" + type + '\'' +
                ", extra=" + (extra != null ? extra.toString() : "null") +
                ", reportExtend=" + (reportExtend != null ? reportExtend.toString() : "null") +
                '}';
    }
}
