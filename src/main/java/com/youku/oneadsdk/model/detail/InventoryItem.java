/*
 * Describes one inventory point with its id, type, time window, original start time and list of
 * monitor addresses, plus a lazily created map of string extras. The extras map is left out of
 * fastjson output by serialize = false on both the field and its getter.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class InventoryItem implements Serializable {

    private String dot_id; //库存点的id
    private int dot_type; // 库存点类型
    private List<String> monitor; //监控地址数组
    private long start_time;//库存点的起始时间
    private long end_time;//库存点的结束时间
    private long origin_start_time;//原始开始时间
    @JSONField(serialize = false)
    private HashMap<String, String> extras;//扩展数据

    /**
     * Creates the map on first use with an initial capacity of 4 and stores the pair, so a
     * repeated key overwrites the old value. Returns this so calls chain, e.g. item.addExtra(a,
     * x).addExtra(b, y).
     */
    public InventoryItem addExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>(4);
        }
        extras.put(key, value);
        return this;
    }

    @JSONField(serialize = false)
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Returns an empty string when no extra has ever been added, but null when the map exists and
     * lacks the key, so callers must handle both results.
     */
    public String getExtra(String key) {
        if (extras == null) {
            return "";
        }
        return extras.get(key);
    }

    public long getOrigin_start_time() {
        return origin_start_time;
    }

    public void setOrigin_start_time(long origin_start_time) {
        this.origin_start_time = origin_start_time;
    }

    public void setDot_id(String dot_id) {
        this.dot_id = dot_id;
    }

    public String getDot_id() {
        return dot_id;
    }

    public void setDotType(int dot_type) {
        this.dot_type = dot_type;
    }

    public int getDotType() {
        return dot_type;
    }

    public void setMonitor(List<String> monitor) {
        this.monitor = monitor;
    }

    public List<String> getMonitor() {
        return monitor;
    }

    public void setStartTime(long start_time) {
        this.start_time = start_time;
    }

    public long getStartTime() {
        return start_time;
    }

    public void setEndTime(long end_time) {
        this.end_time = end_time;
    }

    public long getEndTime() {
        return end_time;
    }

    @Override
    public String toString() {
        // Leaves out monitor, origin_start_time and extras.
        return "InventoryItem " + "{" + "dot_id='" + dot_id + '\'' + ", dot_type=" + dot_type + ", start_time=" + start_time + ", end_time=" + end_time + '}';
    }
}
