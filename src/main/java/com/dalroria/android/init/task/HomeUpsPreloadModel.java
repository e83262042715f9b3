/*
 * Data holder for home preload statistics: load, success and use counts plus a duration. One
 * constructor sets all four values, and toString prints them in declaration order.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class HomeUpsPreloadModel extends BaseDTO {
    private static transient IpChange $ipChange;

    public int loadCnt;

    public int succCnt;

    public int useCnt;

    public long duration;


    /**
     * Leaves all three counts and the duration at 0.
     */
    public HomeUpsPreloadModel() {
    }

    public HomeUpsPreloadModel(int loadCnt, int succCnt, int useCnt, long duration) {
        this.loadCnt = loadCnt;
        this.succCnt = succCnt;
        this.useCnt = useCnt;
        this.duration = duration;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "25038")) {
            return (String) $ipChange.ipc$dispatch("25038", new Object[]{HomeUpsPreloadModel.this});
        }
        return "HomeUpsPreloadModel{" +
                "loadCnt=" + loadCnt +
                ", succCnt=" + succCnt +
                ", useCnt=" + useCnt +
                ", duration=" + duration +
                '}';
    }
}
