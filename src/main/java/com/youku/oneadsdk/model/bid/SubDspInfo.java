/*
 * Names one sub-DSP, read from SUB_DSP_ID and SUB_DSP_NAME into DspInfo's SUB_DSP list. This ID is
 * a string, while DspInfo keeps its own DSP ID as an int.
 */
package com.youku.oneadsdk.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class SubDspInfo implements BaseInfo {
    @JSONField(name = "SUB_DSP_ID")
    private String mSubDspId;
    @JSONField(name = "SUB_DSP_NAME")
    private String mSubDspName;

    @JSONField(name = "SUB_DSP_ID")
    public String getSubDspId() {
        return mSubDspId;
    }

    @JSONField(name = "SUB_DSP_ID")
    public void setSubDspId(String mSubDspId) {
        this.mSubDspId = mSubDspId;
    }

    @JSONField(name = "SUB_DSP_NAME")
    public String getSubDspName() {
        return mSubDspName;
    }

    @JSONField(name = "SUB_DSP_NAME")
    public void setSubDspName(String mSubDspName) {
        this.mSubDspName = mSubDspName;
    }

}
