/*
 * Holds one static, non-final NodeVo list, visible to any class and null until something assigns
 * it.
 */
package com.dalroria.android.Classify;

import com.dalroria.android.vo.NodeVo;

import java.util.List;

public class PreDataUtil {
    public static List<NodeVo> nodeList = null;
}
