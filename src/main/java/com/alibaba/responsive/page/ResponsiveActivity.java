/*
 * Base activity that creates its state manager in onCreate, passes each configuration change to it
 * and releases it on destroy. Its layout and fold hooks do nothing until a subclass overrides
 * them.
 */
package com.alibaba.responsive.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.alibaba.responsive.page.manager.ResponsiveActivityStateManager;

/**
 * An activity that follows the responsive layout: its state manager tells it of configuration
 * and fold changes through the {@link IResponsivePage} hooks, which subclasses override.
 */
public class ResponsiveActivity extends AppCompatActivity implements IResponsivePage {
    private ResponsiveActivityStateManager stateManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and handed this activity as the page whose hooks it drives.
        stateManager = new ResponsiveActivityStateManager(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The manager is null until onCreate has run, so this check keeps an earlier change from
        // throwing.
        if (stateManager != null) {
            stateManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (stateManager != null) {
            // Called before super.onDestroy, the reverse of the order used in onCreate.
            stateManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public Activity getPageActivity() {
        return this;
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
