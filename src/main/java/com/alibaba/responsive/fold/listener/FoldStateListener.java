/*
 * Callback base class with empty defaults, so subclasses override only the fold callbacks they
 * handle.
 */
package com.alibaba.responsive.fold.listener;

import com.alibaba.responsive.fold.FoldDeviceInfo;

public class FoldStateListener {

    /**
     * 回调
     */
    public void onFoldedChanged(boolean folded){

    }

    /**
     * 折叠状态变化
     */
    public void onFoldStateChange(FoldDeviceInfo foldDeviceInfo){

    }

}
