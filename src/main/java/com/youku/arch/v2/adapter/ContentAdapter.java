/*
 * Vlayout DelegateAdapter whose constructor passes the sticky flag to its parent and also keeps
 * its own copy.
 */
package com.youku.arch.v2.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public class ContentAdapter extends DelegateAdapter {

    private boolean sticky;



    public ContentAdapter(VirtualLayoutManager layoutManager, boolean sticky) {
        super(layoutManager, sticky);
        this.sticky = sticky;
    }
}
