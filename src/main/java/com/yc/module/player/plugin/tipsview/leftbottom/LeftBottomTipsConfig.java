/*
 * Pins a tips config to the left-bottom position: the constructor sets it once, and the final
 * override throws AccessControlException on any later change unless AndroidInstantRuntime.support
 * accepts its key, in which case ipc$dispatch handles the call.
 */
package com.yc.module.player.plugin.tipsview.leftbottom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.plugin.tipsview.TipsConfig;
import com.yc.module.player.plugin.tipsview.widget.TipsPosition;

import java.security.AccessControlException;

public class LeftBottomTipsConfig extends TipsConfig {

    private static transient IpChange $ipChange;

    /**
     * The super call skips the throwing override below, which a plain setPosition call would reach
     * even during construction.
     */
    public LeftBottomTipsConfig() {
        // 强制设置其位置属性
        super.setPosition(TipsPosition.LEFT_BOTTOM);
    }

    @Override
    public final TipsConfig setPosition(TipsPosition position) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15350")) {
            throw new AccessControlException("no support set position");
        }
        return (TipsConfig) ipChange.ipc$dispatch("15350", new Object[]{this, position});
    }
}
