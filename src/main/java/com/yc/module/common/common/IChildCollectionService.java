/*
 * Supplies the video and picture-book collection screens as data fragments.
 */
package com.yc.module.common.common;

import com.yc.sdk.base.fragment.ChildBaseDataFragment;

public interface IChildCollectionService {

    ChildBaseDataFragment getChildVideoCollectionFragment();

    ChildBaseDataFragment getChildPicBookCollectionFragment();

}
