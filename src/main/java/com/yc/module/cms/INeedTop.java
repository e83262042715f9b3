/*
 * Lets an object say whether it must be shown at the top.
 */
package com.yc.module.cms;

public interface INeedTop {
    /**
     * @return 是否需要显示在顶部
     */
    boolean needTop();
}
