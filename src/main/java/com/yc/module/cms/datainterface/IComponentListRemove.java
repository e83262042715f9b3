/*
 * Callback through which listeners receive the list of components that were removed.
 */
package com.yc.module.cms.datainterface;

import com.yc.module.cms.dos.ComponentDO;

import java.util.List;

public interface IComponentListRemove {
    /**
     * 有组件移除时回调
     */
    void onComponentRemove(List<ComponentDO> removeList);
}
