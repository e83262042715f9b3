/*
 * Answers type questions and supplies classes for the user-center download screens, so callers can
 * sort list entries and fragments without naming these concrete classes. The is-checks are plain
 * instanceof tests, so null or any other object yields false. The fragment getters pair with the
 * fragment checks: a fragment from getVideoCacheFragment passes isVideoCacheFragment, and one from
 * getPictureBookCacheFragment passes isBookCacheFragment.
 */
package com.dalroria.android.services;

import com.yc.module.common.interfaces.IDifference;
import com.yc.module.common.interfaces.IUserCenterFragment;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.dalroria.android.management.avatar.AvatarEditActivity;
import com.dalroria.android.usercenter.ChildUserCenterPicBookCachedFragment;
import com.dalroria.android.usercenter.ChildUserCenterVideoCachedFragment;
import com.dalroria.android.usercenter.dto.BookDownloadedItem;
import com.dalroria.android.usercenter.dto.DownloadingItem;
import com.dalroria.android.usercenter.dto.VideoDownloadedItem;
import com.dalroria.android.usercenter.viewholder.DownloadingItemCardVH;

public class UserCenterServiceImpl implements IDifference, IUserCenterFragment {
    @Override
    public boolean isDownloadingItem(Object entity) {
        if(entity instanceof DownloadingItem){
            return true;
        }
        return false;
    }

    @Override
    public boolean isVideoDownloadedItem(Object entity) {
        if(entity instanceof VideoDownloadedItem){
            return true;
        }
        return false;
    }

    @Override
    public boolean isBookDownloadedItem(Object entity) {
        if(entity instanceof BookDownloadedItem){
            return true;
        }
        return false;
    }

    @Override
    public int getDownloadingItemMode(Object entity) {
        // The card mode is read only from a DownloadingItem; any other object, including null,
        // gets -1 instead of failing on a cast.
        if(entity instanceof DownloadingItem){
            return ((DownloadingItem)entity).cardMode();
        }
        return -1;
    }

    @Override
    public Class<? extends BaseCardVH> getDownloadingItemCardVHClass() {
        return DownloadingItemCardVH.class;
    }

    @Override
    public Class<? extends ChildBaseActivity> getAvaterActivityClass() {
        return AvatarEditActivity.class;
    }

    @Override
    public ChildOneFragment getVideoCacheFragment() {
        // A new fragment is created on each call, so callers that need the same fragment again
        // must keep their own reference.
        return new ChildUserCenterVideoCachedFragment();
    }

    @Override
    public ChildOneFragment getPictureBookCacheFragment() {
        return new ChildUserCenterPicBookCachedFragment();
    }

    @Override
    public boolean isVideoCacheFragment(Object fragment) {
        if(fragment instanceof ChildUserCenterVideoCachedFragment){
            return true;
        }
        return false;
    }

    @Override
    public boolean isBookCacheFragment(Object fragment) {
        if(fragment instanceof ChildUserCenterPicBookCachedFragment){
            return true;
        }
        return false;
    }

}
