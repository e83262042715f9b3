/*
 * Describes a tip pinned to the left-bottom corner. The constructor writes LEFT_BOTTOM through the
 * base setter. The overridden setPosition then throws AccessControlException for any later change,
 * unless AndroidInstantRuntime supports its id and IpChange handles the call.
 */
package com.youku.player2.plugin.tipsview.leftbottom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.widget.TipsPosition;

import java.security.AccessControlException;

public class LeftBottomTipsConfig extends TipsConfig {
    private static transient /* synthetic */ IpChange $ipChange;

    public LeftBottomTipsConfig() {
        // Goes through super because the override below would throw.
        super.setPosition(TipsPosition.LEFT_BOTTOM);
    }

    @Override // com.youku.player2.plugin.tipsview.TipsConfig
    public final TipsConfig setPosition(TipsPosition position) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30124")) {
            throw new AccessControlException("no support set position");
        }
        return (TipsConfig) change.ipc$dispatch("30124", new Object[]{this, position});
    }
}
