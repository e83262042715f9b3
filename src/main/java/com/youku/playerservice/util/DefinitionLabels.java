/*
 * Holds a fixed table from integer definition codes to the label text for each.
 */
package com.youku.playerservice.util;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class DefinitionLabels {
    private static transient IpChange $ipChange;
    /**
     * Filled once at class load by an anonymous HashMap subclass: codes 0 to 5 plus 99, one label
     * each.
     */
    private static Map<Integer, String> definitionNames = new HashMap<Integer, String>() {
        {
            put(Integer.valueOf(4), "1080");
            put(Integer.valueOf(0), "超清");
            put(Integer.valueOf(1), "高清");
            put(Integer.valueOf(2), "标清");
            put(Integer.valueOf(5), "省流");
            put(Integer.valueOf(3), "自动");
            put(Integer.valueOf(99), "杜比");
        }
    };
}
