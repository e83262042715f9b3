/*
 * Base for vertical CMS fragments that installs ChildCMSAdapterFactory so that getDelegateAdapter
 * reaches its delegate, which stays null until the adapter is created.
 */
package com.yc.module.cms.fragment;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.fragment.adapter.ChildCMSAdapterFactory;

public abstract class ChildCMSVFragment extends ChildCMSBaseFragment implements ICMSFragment {

    public ChildCMSVFragment() {
        abstractAdapterFactory = new ChildCMSAdapterFactory();
    }

    public ChildDelegateAdapter getDelegateAdapter() {
        return ((ChildCMSAdapterFactory) abstractAdapterFactory).getDelegateAdapter();
    }

    @Override
    protected boolean needPageFail(){
        return true;
    }
}
