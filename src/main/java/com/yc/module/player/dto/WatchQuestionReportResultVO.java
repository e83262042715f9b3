/*
 * Holds the reportResult flag and coinCount returned for a question report, and prints both in
 * toString, e.g. WatchQuestionReportResultVO{reportResult=true, coinCount=5}.
 */
package com.yc.module.player.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class WatchQuestionReportResultVO extends BaseDTO {
    private static transient IpChange $ipChange;

    public boolean reportResult;
    public int coinCount;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5026")) {
            return (String) ipChange.ipc$dispatch("5026", new Object[]{this});
        }
        return "WatchQuestionReportResultVO{reportResult=" + this.reportResult + ", coinCount=" + this.coinCount + '}';
    }
}
