/*
 * Supplies default IPlugin behaviour for player plugins. Fields are filled from the PlayerContext
 * and the PluginConfig2 at construction. The lifecycle hooks do nothing except keep a started
 * flag, and isActive combines that flag with the enable switch. Subclasses set mHolderView and
 * mAttachToParent themselves, since nothing here assigns them.
 */
package com.youku.oneplayer.plugin;

import android.content.Context;
import android.view.View;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.config.PluginConfig2;

/**
 * Base of the player plugins: keeps the player context and the name and layer from the plugin's
 * config. A plugin is active while it is enabled and started.
 */
public abstract class AbsPlugin implements IPlugin {

    protected PlayerContext mPlayerContext;
    protected Context mContext;
    protected String mName;
    protected String mLayerId;
    protected View mHolderView;
    /**
     * Set by a plugin that puts its own view into its layer.
     */
    protected boolean mAttachToParent;
    /**
     * True only when there is no config; a config's isEnable() replaces it in the constructor.
     */
    protected boolean mEnable = true;
    protected boolean mLazyLoad;
    private boolean mStarted;

    public AbsPlugin(PlayerContext playerContext, PluginConfig2 config) {
        mPlayerContext = playerContext;
        // Without a player context, mContext stays null.
        if (playerContext != null) {
            mContext = playerContext.getContext();
        }
        if (config != null) {
            mName = config.getName();
            mLayerId = config.getLayerId();
            mEnable = config.isEnable();
            mLazyLoad = config.isLazyLoad();
        }
    }

    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getLayerId() {
        return mLayerId;
    }

    @Override
    public View getHolderView() {
        return mHolderView;
    }

    @Override
    public boolean isAttached() {
        return mAttachToParent;
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean isActive() {
        // setEnable(false) makes the plugin inactive at once without stopping it; enabling it
        // again while started makes it active with no new onStart.
        return mEnable && mStarted;
    }

    @Override
    public boolean isLazyLoad() {
        return mLazyLoad;
    }

    @Override
    public void onAvailabilityChanged(boolean available, int flag) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        mStarted = true;
    }

    @Override
    public void onStop() {
        mStarted = false;
    }

    @Override
    public void release() {
        // release only clears the started flag, so a released plugin reports inactive. Subclasses
        // that override onStart, onStop or release must call super to keep the flag right.
        mStarted = false;
    }
}
