/*
 * Holds an action parsed from a fastjson object: a type and value, an Extra payload and up to two
 * report records. formatAction copies each key only when it is present. getReportExtend later
 * picks one of the two report records and fills in a missing spm, scm and arg1 from their parts,
 * changing that record in place.
 */
package com.youku.arch.v2.pom.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.util.JsonUtils;

/**
 * <p>Title: Action</p>
 */
public class Action implements ValueObject{

    public String type;
    public String value;
    public Extra extra;
    public ReportExtend report;
    public ReportExtend reportExtend;
    public boolean showHomeTab;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Prefers reportExtend and falls back to report, returning null when both are null. The
     * derived fields are completed on every call, so this getter changes the ReportExtend it
     * returns.
     */
    public ReportExtend getReportExtend() {
        if (null != this.reportExtend) {
            handleReport(this.reportExtend);
            return this.reportExtend;
        } else {
            handleReport(this.report);
            return this.report;
        }
    }

    /**
     * Each fill runs only while its target is empty, so calling this again on the same record
     * changes nothing.
     */
    private void handleReport(ReportExtend reportExtend) {
        if (null == reportExtend) {
            return;
        }
        if (TextUtils.isEmpty(reportExtend.spm) && !TextUtils.isEmpty(reportExtend.spmAB)) {
            // Example: spmAB "a.b", spmC "c" and spmD "d" give spm "a.b.c.d". A record whose spm
            // is already set is left as it is.
            reportExtend.spm = reportExtend.spmAB+"."+reportExtend.spmC+"."+reportExtend.spmD;
        }
        if (TextUtils.isEmpty(reportExtend.scm) && !TextUtils.isEmpty(reportExtend.scmAB)) {
            reportExtend.scm = reportExtend.scmAB+"."+reportExtend.scmC+"."+reportExtend.scmD;
        }
        if (TextUtils.isEmpty(reportExtend.arg1)){
            reportExtend.arg1 = reportExtend.spmD;
        }
    }

    public void setReportExtend(ReportExtend reportExtend) {
        // Both fields point to the same object afterwards, so getReportExtend returns it whichever
        // branch it takes.
        this.reportExtend = this.report = reportExtend;
    }

    static public Action formatAction(JSONObject action) {
        if (action == null) {
            return null;
        }
        Action mAction = new Action();
        if (action.containsKey("type")) {
            mAction.setType(JsonUtils.getString(action, "type", ""));
        }
        if (action.containsKey("value")) {
            mAction.setValue(JsonUtils.getString(action, "value", ""));
        }
        if (action.containsKey("extra")) {
            mAction.setExtra(Extra.formatExtra(action.getJSONObject("extra")));
        }
        if (action.containsKey("report")) {
            // report and reportExtend are parsed separately, and nothing is derived here. spm, scm
            // and arg1 are only filled when getReportExtend is called.
            mAction.report = ReportExtend.formatReportExtend(action.getJSONObject("report"));
        }
        if (action.containsKey("reportExtend")) {
            mAction.reportExtend = ReportExtend.formatReportExtend(action.getJSONObject("reportExtend"));
        }
        return mAction;
    }
}
