/*
 * Card view holder that takes the delete status from the fragment stored as the adapter's tag.
 * History, collection, and video or book cache fragments each pass their mDeleteStatus to
 * needShowMark. Under any other tag the delete mark is just hidden, and the click setup in
 * needShowMark is skipped.
 */
package com.yc.module.common.usercenter.viewholder;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.interfaces.IUserCenterFragment;
import com.yc.module.common.usercenter.ChildUserCenterCollectionFragment;
import com.yc.module.common.usercenter.ChildUserCenterCommonFragment;
import com.yc.module.common.usercenter.ChildUserCenterHistoryFragment;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.ICardData;

public class UserCenterCardDataVH extends UserCenterBaseCardDataVH {
    @Override
    public void bindView(ICardData item, CommonAdapter adapter) {
        super.bindView(item, adapter);
        if (adapter.getTag() instanceof ChildUserCenterHistoryFragment) {
            needShowMark(((ChildUserCenterHistoryFragment) adapter.getTag()).mDeleteStatus, item);
        } else if (adapter.getTag() instanceof ChildUserCenterCollectionFragment) {
            needShowMark(((ChildUserCenterCollectionFragment) adapter.getTag()).mDeleteStatus, item);
        } else if (ServiceManager.getService(IUserCenterFragment.class).isVideoCacheFragment(adapter.getTag())
                || (ServiceManager.getService(IUserCenterFragment.class).isBookCacheFragment(adapter.getTag()))) {
            // Both cache checks go through the IUserCenterFragment service. If either matches, the
            // tag is read as a ChildUserCenterCommonFragment to get its delete status.
            needShowMark(((ChildUserCenterCommonFragment) adapter.getTag()).mDeleteStatus, item);
        } else {
            mDelMarkView.hide();
        }
    }

}
