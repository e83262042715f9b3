/*
 * Base fragment that creates its state manager in onCreate. On each configuration change it first
 * passes the change to the manager and then asks it to notify the layout. Its hooks are empty so
 * that subclasses can override them.
 */
package com.alibaba.responsive.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.alibaba.responsive.page.manager.ResponsiveFragmentStateManager;

/**
 * A fragment that follows the responsive layout: on each configuration change its state manager
 * reads the host's new width state and reports it through {@link #onResponsiveLayout}.
 */
public class ResponsiveFragment extends Fragment implements IResponsivePage {
    private ResponsiveFragmentStateManager stateManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateManager = new ResponsiveFragmentStateManager(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The manager is null before onCreate, so a change that arrives earlier is ignored.
        if (stateManager != null) {
            stateManager.onConfigurationChanged(newConfig);
            // Comes second, after the manager has taken the new configuration.
            stateManager.notifyResponsiveLayout(newConfig);
        }
    }

    @Override
    public Activity getPageActivity() {
        // The host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onResponsiveLayout(Configuration config, int width, boolean layoutNeedChange) {
    }

    @Override
    public void onFoldStatusChanged(FoldDeviceInfo deviceInfo) {
    }

    @Override
    public boolean enableFoldChangeObserver() {
        return true;
    }
}
