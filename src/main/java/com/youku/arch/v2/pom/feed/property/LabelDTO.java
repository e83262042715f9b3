/*
 * Parses label entries (background color, text, type, text color) from fastjson objects:
 * formatLabels walks a JSON array, hands each non-null object to the private formatLabel, and
 * collects the labels it builds.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

// 标签
public class LabelDTO {
    /**
     * 背景颜色
     */
    private String bgColor;
    /**
     * 标签文案
     */
    private String label;

    /**
     * 标签类型
     */
    private String type;

    /**
     * 文字颜色
     */
    private String textColor;

    /**
     * 解析标签类
     */
    private static LabelDTO formatLabel(JSONObject jsonObject) {
        LabelDTO labelInfo=null;
        if (null != jsonObject) {
            labelInfo = new LabelDTO();
            // Each key that is missing falls back to null, so a label object never has
            // empty-string defaults.
            labelInfo.bgColor = JsonUtils.getString(jsonObject, "bgColor", null);
            labelInfo.label = JsonUtils.getString(jsonObject, "label", null);
            labelInfo.type = JsonUtils.getString(jsonObject, "type", null);
            labelInfo.textColor = JsonUtils.getString(jsonObject, "textColor", null);
        }
        return labelInfo;
    }

    public static List<LabelDTO> formatLabels(JSONArray labelArray) {
        List<LabelDTO> arrays =null;
        // Returns null rather than an empty list when the array is null or has no items; null
        // entries are skipped, so the result can be shorter than the array.
        if (labelArray != null && labelArray.size() > 0) {
            arrays = new ArrayList<LabelDTO>(labelArray.size());
            for (int i = 0; i < labelArray.size(); i++) {
                JSONObject jsonObject = labelArray.getJSONObject(i);
                if (null != jsonObject) {
                    LabelDTO labelView = formatLabel(jsonObject);
                    if (labelView != null) {
                        arrays.add(labelView);
                    }
                }
            }
        }
        return arrays;
    }
}
