/*
 * Describes one DSP as bound from JSON: a numeric ID, an internal name, a display name, a logo,
 * and an optional list of sub-DSPs under SUB_DSP. Each field and its getter and setter carry the
 * same upper-case key, so fastjson uses that key whether it goes through the field or the
 * accessor.
 */
package com.youku.oneadsdk.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class DspInfo implements BaseInfo {

    /**
     * This is a primitive int, so a JSON object without DSPID leaves the ID at 0 rather than null.
     */
    @JSONField(name = "DSPID")
    private int mDspId;
    @JSONField(name = "DSPNAME")
    private String mDspName;
    @JSONField(name = "DSP_DISPLAY_NAME")
    private String mDspDisplayName;
    @JSONField(name = "DSP_LOGO")
    private String mDspLogo;
    /**
     * 子ssp的dsp
     */
    @JSONField(name = "SUB_DSP")
    private List<SubDspInfo> mSubDspInfoList;

    @JSONField(name = "DSPID")
    public int getDspId() {
        return mDspId;
    }

    @JSONField(name = "DSPID")
    public void setDspId(int mDspId) {
        this.mDspId = mDspId;
    }

    @JSONField(name = "DSPNAME")
    public String getDspName() {
        return mDspName;
    }

    @JSONField(name = "DSPNAME")
    public void setDspName(String mDspName) {
        this.mDspName = mDspName;
    }

    @JSONField(name = "DSP_DISPLAY_NAME")
    public String getDspDisplayName() {
        return mDspDisplayName;
    }

    @JSONField(name = "DSP_DISPLAY_NAME")
    public void setDspDisplayName(String mDspDisplayName) {
        this.mDspDisplayName = mDspDisplayName;
    }

    @JSONField(name = "DSP_LOGO")
    public String getDspLogo() {
        return mDspLogo;
    }

    @JSONField(name = "DSP_LOGO")
    public void setDspLogo(String mDspLogo) {
        this.mDspLogo = mDspLogo;
    }

    /**
     * Returns the stored list reference, which is null when SUB_DSP was absent, so check it before
     * iterating.
     */
    @JSONField(name = "SUB_DSP")
    public List<SubDspInfo> getSubDspInfoList() {
        return mSubDspInfoList;
    }

    @JSONField(name = "SUB_DSP")
    public void setSubDspInfoList(List<SubDspInfo> mSubDspInfoList) {
        this.mSubDspInfoList = mSubDspInfoList;
    }

}
