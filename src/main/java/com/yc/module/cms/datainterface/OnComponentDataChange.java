/*
 * Callback telling a listener that one component's item list has changed.
 */
package com.yc.module.cms.datainterface;

import com.yc.module.cms.dos.ComponentDO;

public interface OnComponentDataChange {

    /**
     * 该Component的item列表数据改变时回调
     */
    void onComponentDataChange(ComponentDO componentDO);
}
