/*
 * Receives MonitorModel reports on Mtop calls and decides, per api or message code, which known
 * errors to skip.
 */
package com.yc.foundation.framework.interfaces;

import com.yc.foundation.framework.network.MonitorModel;

public interface IMtopMonitor {

    void monitoMtop(MonitorModel model);

    /**
     * 需要跳过的已知问题
     * @return true:跳过该错误监控
     *
     * */
    boolean isKnownError(String apiOrMsgCode);

}
