/*
 * Describes one entry of the sdk_dsp list in SDKBidInfo: a numeric id, two names, a logo value and
 * a nested list of SubDspInfo read from sub_dsp. Each field and its getter and setter carry the
 * same JSON key, so fastjson reads and writes under one name.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

import java.util.List;

public class DspInfo implements BaseInfo {
    /**
     * An int, so an absent dsp_id leaves 0 rather than null, and that cannot be told apart from an
     * explicit 0.
     */
    @JSONField(name = "dsp_id")
    private int mDspId;

    @JSONField(name = "dsp_name")
    private String mDspName;

    @JSONField(name = "dsp_display_name")
    private String mDspDisplayName;

    @JSONField(name = "dsp_logo")
    private String mDspLogo;

    /**
     * Package-private, unlike the other fields. The getter hands back this stored list itself, so
     * changes made through it alter this object.
     */
    @JSONField(name = "sub_dsp")
    List<SubDspInfo> mSubDspInfoList;

    @JSONField(name = "dsp_id")
    public int getDspId() {
        return mDspId;
    }

    @JSONField(name = "dsp_id")
    public void setDspId(int mDspId) {
        this.mDspId = mDspId;
    }

    @JSONField(name = "dsp_name")
    public String getDspName() {
        return mDspName;
    }

    @JSONField(name = "dsp_name")
    public void setDspName(String mDspName) {
        this.mDspName = mDspName;
    }

    @JSONField(name = "dsp_display_name")
    public String getDspDisplayName() {
        return mDspDisplayName;
    }

    @JSONField(name = "dsp_display_name")
    public void setDspDisplayName(String mDspDisplayName) {
        this.mDspDisplayName = mDspDisplayName;
    }

    @JSONField(name = "dsp_logo")
    public String getDspLogo() {
        return mDspLogo;
    }

    @JSONField(name = "dsp_logo")
    public void setDspLogo(String mDspLogo) {
        this.mDspLogo = mDspLogo;
    }

    @JSONField(name = "sub_dsp")
    public List<SubDspInfo> getSubDspInfoList() {
        return mSubDspInfoList;
    }

    @JSONField(name = "sub_dsp")
    public void setSubDspInfoList(List<SubDspInfo> mSubDspInfoList) {
        this.mSubDspInfoList = mSubDspInfoList;
    }
}
