/*
 * Implements RootPageService with no behavior: attach and detach do nothing, and both the service
 * name and the FragmentManager come back null.
 */
package com.youku.onepage.service.biz;

import android.app.FragmentManager;

import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

public class RootPageServiceEmptyImpl implements RootPageService {

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public void onServiceAttached(IPage container, IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }

    @Override
    public FragmentManager getFragmentManager() {
        return null;
    }
}
