/*
 * Holds the id and name of one child entry, which fastjson maps from sub_dsp_id and sub_dsp_name
 * inside the sub_dsp list of DspInfo.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

public class SubDspInfo implements BaseInfo {
    /**
     * Kept as a String, while the parent DspInfo id is an int.
     */
    @JSONField(name = "sub_dsp_id")
    private String mSubDspId;

    @JSONField(name = "sub_dsp_name")
    private String mSubDspName;

    @JSONField(name = "sub_dsp_id")
    public String getSubDspId() {
        return mSubDspId;
    }

    @JSONField(name = "sub_dsp_id")
    public void setSubDspId(String mSubDspId) {
        this.mSubDspId = mSubDspId;
    }

    @JSONField(name = "sub_dsp_name")
    public String getSubDspName() {
        return mSubDspName;
    }

    @JSONField(name = "sub_dsp_name")
    public void setSubDspName(String mSubDspName) {
        this.mSubDspName = mSubDspName;
    }
}
