/*
 * One no-argument void callback that implementers provide for statistics updates.
 */
package com.youku.arch.page;

public interface IStatics {

    /**
     * 更新PV的统计数据
     */
    void updatePvStatics();

}
