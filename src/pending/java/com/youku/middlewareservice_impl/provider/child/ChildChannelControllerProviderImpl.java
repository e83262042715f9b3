/*
 * Forwards each provider call unchanged to the matching static method on ChildChannelController2
 * and holds no state of its own. Results and side effects are entirely those of that controller.
 */
package com.youku.middlewareservice_impl.provider.child;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.child.ChildChannelControllerProvider;
import com.youku.phone.child.ChildChannelController2;

@Keep
public class ChildChannelControllerProviderImpl implements ChildChannelControllerProvider {

    @Override
    public boolean hasChildTipsToShow() {
        return ChildChannelController2.hasChildTipsToShow();
    }

    @Override
    public void showChildTips() {
        ChildChannelController2.showChildTips();
    }

    @Override
    public void getBabyInfo(boolean b) {
        ChildChannelController2.getBabyInfo(b);
    }
}
