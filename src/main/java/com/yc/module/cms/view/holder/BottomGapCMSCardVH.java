/*
 * A CMS card holder that keeps an integer type given at construction, pads its view's bottom by
 * LayoutDimens.gap16 once created, and prints that type before the base string.
 */
package com.yc.module.cms.view.holder;

import com.yc.sdk.base.LayoutDimens;

//底部间隔
public class BottomGapCMSCardVH extends CmsCardVH {
    private int type;

    public int getType() {
        return type;
    }

    public BottomGapCMSCardVH(int type) {
        this.type = type;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        view.setPadding(0,0,0, LayoutDimens.gap16);
    }

    @Override
    public String toString() {
        return type + "--" + super.toString();
    }
}
