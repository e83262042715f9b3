/*
 * Key-value source that modules query for layout flags; Keys names the lookups, such as the
 * first-module spacing switches.
 */
package com.youku.arch.v2.module;

public interface DataAdapter {
    interface Keys {
        String FIRST_MODULE_SPACE = "FIRST_MODULE_SPACE";
        String MS_CODES = "MS_CODES";
        /**
         * 强制显示第一个模块上面的空白区域
         */
        String FORCE_FIRST_MODULE_SPACE = "FORCE_SHOW_FIRST_MODULE_SPACE";
    }

    /**
     * 获取数据
     */
    Object get(String key);
}
