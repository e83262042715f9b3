/*
 * Holds one feature id and its position index, built by FuncConfigManager.handleFuncIndex from a
 * positionSettings entry; it exposes setters only.
 */
package com.youku.player2.arch.po.funcconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @ClassName: FuncPosition
 * @Description: 功能位置管理
 */
public class FuncPosition {
    private static transient IpChange $ipChange;

    /**
     * When the runtime forwards the call, this field is not assigned here.
     */
    public void setFeatureId(String featureId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25424")) {
            change.ipc$dispatch("25424", new Object[]{this, featureId});
            return;
        }
        this.featureId = featureId;
    }

    private String featureId;

    public void setPositionIndex(int positionIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25428")) {
            change.ipc$dispatch("25428", new Object[]{this, positionIndex});
            return;
        }
        this.positionIndex = positionIndex;
    }

    /**
     * handleFuncIndex sets only values of 0 or more; an unset index stays 0.
     */
    private int positionIndex;
}
