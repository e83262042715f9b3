/*
 * Holds the interactive-video data linked to a show: titles, chapter id, entry and story-line
 * texts, icons and ActionDTO jumps, node title styling, the child node list and an end-node
 * button. formatInteractiveGuideRelationDTO is its only builder and binds every public field by
 * name through fastjson.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.phone.cmsbase.dto.ActionDTO;

import java.util.List;

/**
 * 关联互动视频。
 */
public class InteractiveGuideRelationDTO implements ValueObject {

    /**
     * 该互动视频的showId
     */
    public String showId;

    /**
     * 互动视频策划文案（标题、章节信息）
     */
    public String title;

    /**
     * 章节id
     */
    public String chapterId;

    /**
     * 进入互动剧情的入口信息（弹框）
     */
    public String guideIcon;

    /**
     * 进入互动剧情的入口信息（弹框）
     */
    public String guideTitle;

    /**
     * 进入互动剧情的入口信息（弹框）
     */
    public ActionDTO guideAction;

    /**
     * 剧情树入口信息
     */
    public String storyLineIcon;

    /**
     * Node title text and its two colors are kept as the strings received, with no parsing in this
     * class.
     */
    public String nodeTitleName;

    public String nodeTitleNameColor;

    public String nodeTitleBgColor;

    /**
     * 剧情树入口信息
     */
    public String storyLineTitle;

    /**
     * 剧情树入口信息
     */
    public String storyLineTitleContent;

    /**
     * 剧情树入口信息
     */
    public ActionDTO storyLineAction;

    /**
     * 节点信息
     */
    public String nodeId;

    /**
     * 互动视频子节点信息
     */
    public List<InteractiveGuideNode> guideNodeList;
    /**
     * 组件按钮行为
     */
    public InteractiveGuideComponentButton endNode;

    /**
     * Nested objects such as guideNodeList entries and endNode are bound by fastjson's own field
     * matching, not by their format methods; null input or a parse exception, which is printed,
     * gives null.
     */
    public static InteractiveGuideRelationDTO formatInteractiveGuideRelationDTO(JSONObject data) {
        if (data == null) {
            return null;
        }

        try {
            return JSON.parseObject(data.toJSONString(), InteractiveGuideRelationDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
