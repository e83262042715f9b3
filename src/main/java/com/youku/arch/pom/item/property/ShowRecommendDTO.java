/*
 * Plain value object for a recommended show, with text fields, an extension map, an action, a
 * badge and two recommendation reasons. It has no parser of its own; its badge and reason types
 * each provide one.
 */
package com.youku.arch.pom.item.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;

import java.io.Serializable;
import java.util.Map;

public class ShowRecommendDTO implements ValueObject{
    public String cat;
    /** 名字 */
    public String title;
    /** image */
    public String img;
    /** 评分 */
    public String score;
    /** 简介 */
    public String desc;

    public String subtitle;
    /** 扩展参数 */
    public Map<String, Serializable> extend;
    /** action */
    public Action action;
    public String liveId;
    public String type;
    public String icon;
    /** 标签 */
    public ShowRecommendMarkDTO mark;
    /** 推荐理由 */
    public ShowRecommendReasonDTO reason;
    /**
     * Same type as reason, so ShowRecommendReasonDTO.formatShowRecommendReasonDTO can build either
     * one.
     */
    public ShowRecommendReasonDTO recReason;
}
