/*
 * Holds a fixed set of module keys that mark history modules, filled once when the class loads.
 */
package com.yc.module.cms.common;

import java.util.HashSet;
import java.util.Set;

/**
 * 历史记录模块的key集合
 */
public class HistoryModuleKeys {

    public static Set<String> historyKeys = new HashSet<>();
    static {
        historyKeys.add("CHILD_VIDEO_HISTORY");
        historyKeys.add("CHILD_BOOK_HISTORY");
        historyKeys.add("HOME_VIEDEO_HISTORY");
    }


}
