/*
 * Wraps one response: a hasNext flag and raw fastjson objects keyed by Integer, left unparsed
 * here; toString prints a null map as "null".
 */
package com.yc.module.cms.dto;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

public class ItemResult implements Serializable {
    public boolean hasNext;
    public HashMap<Integer, JSONObject> item;

    @Override
    public String toString() {
        return "ItemResult{" +
                "hasNext=" + hasNext +
                ", item=" + (item != null ? item.toString() : "null") +
                '}';
    }
}
