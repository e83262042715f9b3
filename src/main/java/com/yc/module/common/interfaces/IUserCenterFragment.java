/*
 * Hooks that tell whether a fragment object is the video or picture-book cache fragment, and that
 * supply each one as a ChildOneFragment.
 */
package com.yc.module.common.interfaces;

import com.yc.sdk.base.fragment.ChildOneFragment;

public interface IUserCenterFragment {
    boolean isVideoCacheFragment(Object object);

    boolean isBookCacheFragment(Object object);

    ChildOneFragment getVideoCacheFragment();

    ChildOneFragment getPictureBookCacheFragment();
}
