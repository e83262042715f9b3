/*
 * Holds one benchmark run: device scores, creation and binding timing points, each paired by index
 * with a layout-id list, plus names and depths per layout id.
 */
package com.youku.arch.benchmark;

import java.util.ArrayList;
import java.util.HashMap;

import lecho.lib.hellocharts.model.PointValue;

public class BenchMarkResult {
    HashMap<String,String> deviceInfo;//用于显示设备信息与APM点
    /*
createView相关数据
 */
    ArrayList<PointValue> createViewPoints;
    ArrayList<Integer> createViewLayoutIds;
/*
bindData相关数据
 */
    ArrayList<PointValue> bindDataPoints;
    ArrayList<Integer> bindDataLayoutIds;
    HashMap<Integer, String> layoutNames;
    HashMap<Integer, Integer> layoutDepths;
}
