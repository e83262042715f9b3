package com.youku.arch.v2.pom.feed.property;

import com.youku.arch.pom.ValueObject;
import com.youku.phone.cmsbase.dto.ActionDTO;

/**
 * 组件按钮
 */
public class InteractiveGuideComponentButton implements ValueObject {
    /**
     * 跳转行为
     */
    public ActionDTO action;
    /**
     * 下一个NodeId
     */
    public String nodeId;
    /**
     * 按钮上的文案
     */
    public String title;
}
