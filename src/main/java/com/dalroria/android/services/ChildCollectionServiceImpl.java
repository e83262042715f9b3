/*
 * Hands out collection-list fragments: both getters build a new ChildCollectionsFragment through
 * newInstance and differ only in the fixed code they pass. One shared instance of this class is
 * reached through getInstance.
 */
package com.dalroria.android.services;

import com.yc.module.common.common.IChildCollectionService;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.dalroria.android.collection.ChildCollectionsFragment;

public class ChildCollectionServiceImpl implements IChildCollectionService {

    /**
     * Holder idiom: the JVM runs this initializer once, on the first getInstance call, so the
     * instance is created lazily and needs no lock.
     */
    private static final class InstanceHolder {
        private static final ChildCollectionServiceImpl INSTANCE = new ChildCollectionServiceImpl();
    }

    @Override
    public ChildBaseDataFragment getChildVideoCollectionFragment() {
        return ChildCollectionsFragment.newInstance(1001);
    }

    @Override
    public ChildBaseDataFragment getChildPicBookCollectionFragment() {
        return ChildCollectionsFragment.newInstance(1002);
    }

    public static ChildCollectionServiceImpl getInstance() {
        return ChildCollectionServiceImpl.InstanceHolder.INSTANCE;
    }

}
