/*
 * Registration options that decide which event a listener matches and whether CRM data is fetched
 * before it is notified; GuideManager.register requires from and guideEvent.
 */
package com.youku.smartpaysdk.guide;

import java.util.Map;

public class GuideParams {
    // 引导定义的业务标识
    public String from;
    // 需要接受的事件
    public String guideEvent;
    // 是否需要立即通知, 默认true。true-(事件到达后，配置crm，先查询crm，在通知)，false-（事件到达后，立即出发通知，依赖原有数据）
    public boolean immediate = true;
    // 通关多个业务标判断
    public String crmCode;
    // 非crm标签状态，如：当前选中剧集
    public Map<String, String> tagParams;

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
