/*
 * Describes one node of an interactive video, with a title, a time point, a button image and its
 * list of option branches.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

import java.util.List;

/**
 * 节点
 */
public class InteractiveGuideNode implements ValueObject {

    /**
     * nodeId
     */
    public String nodeId;

    /**
     * title
     */
    public String title;

    /**
     * point
     */
    public Long point;

    /**
     * 按钮背景图
     */
    public String btnImg;

    /**
     * 可选选项列表branches
     */
    public List<OptionDTO> branches;


    /**
     * Round-trips the JSON through a string and lets fastjson bind public fields by name,
     * including the nested OptionDTO list; null input, or any exception (which is printed), yields
     * null.
     */
    public static InteractiveGuideNode formatInteractiveGuideNodeDTO(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            return JSON.parseObject(data.toJSONString(), InteractiveGuideNode.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
