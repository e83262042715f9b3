/*
 * Bundles the values for one tracking report: page name, target, track info, scm and spm, plus a
 * free utParam and an extra map. It implements Serializable directly, so it can travel in intents
 * or bundles. Plain getters exist for the five core values only.
 */
package com.yc.sdk.business.common.dto;

import java.io.Serializable;
import java.util.Map;

public class ReportExtendDTO implements Serializable {

    /**
     * Pins the serialized form, so stored or passed instances stay readable after compatible field
     * edits.
     */
    private static final long serialVersionUID = -3713903475042249771L;
    public String pageName;
    public String arg1;
    public String trackInfo;
    public String scm;
    public String spm;
    /**
     * No getter exists for this or extra; read the fields directly.
     */
    public String utParam;
    public Map<String, String> extra;

    /**
     * UT 上报路径
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * UT 上报目标
     */
    public String getArg1() {
        return arg1;
    }

    /**
     * 返回透传流参数
     */
    public String getTrackInfo() {
        return trackInfo;
    }

    /**
     * 参数名：scm
     */
    public String getScm() {
        return scm;
    }

    /**
     * 参数名：spm
     */
    public String getSpm() {
        return spm;
    }

    /**
     * A null extra prints as "null"; otherwise the map's own toString is used.
     */
    @Override
    public String toString() {
        return "ReportExtendDTO{" +
                "pageName='" + pageName + '\'' +
                ", arg1='" + arg1 + '\'' +
                ", trackInfo='" + trackInfo + '\'' +
                ", scm='" + scm + '\'' +
                ", spm='" + spm + '\'' +
                ", utParam='" + utParam + '\'' +
                ", extra=" + (extra != null ? extra.toString() : "null") +
                '}';
    }

    /**
     * Leaves every field null for the caller to set.
     */
    public ReportExtendDTO() {
    }

    /**
     * Sets only page, target and spm; trackInfo, scm, utParam and extra stay null.
     */
    public ReportExtendDTO(String pageName, String arg1, String spm) {
        this.pageName = pageName;
        this.arg1 = arg1;
        this.spm = spm;
    }
}
