/*
 * Base class that pairs an area type with a rule. The rule maps a sub-card's position and dto to
 * an item view type. Subclasses pass the type to the constructor and implement resolveViewType.
 */
package com.yc.module.cms.view.area;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 对于不同的ReuseArea 设置不同的 item的布局
 */
public abstract class ViewTypeResolver {
    public int type;

    public ViewTypeResolver(int type) {
        this.type = type;
    }

    /**
     * This constructor leaves type at 0.
     */
    public ViewTypeResolver() {
    }

    /**
     * 这里的params 均为subCards的position参数和dto参数
     */
    public abstract int resolveViewType(int position, BaseDTO dto);

    @Override
    public String toString() {
        return "VArea type=" + type + " " + getClass().getSimpleName() + "@" + hashCode();
    }
}
