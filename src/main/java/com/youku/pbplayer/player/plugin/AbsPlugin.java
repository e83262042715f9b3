/*
 * Base for player plugins: the constructor copies name, layer id, enable flag and level from the
 * config and takes the Context from the player context, so both arguments must be non-null or it
 * throws NullPointerException. The lifecycle hooks are empty for subclasses to override. Calling
 * release runs onDestroy and then drops the context and holder view references, after which
 * isActive returns false.
 */
package com.youku.pbplayer.player.plugin;

import android.content.Context;
import android.view.View;

import com.youku.kubus.NoProguard;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlugin;

/**
 * 插件封装
 */
@NoProguard
public abstract class AbsPlugin implements IPlugin {
    /**
     * When true, isAttached reports attached even if no holder view exists.
     */
    protected boolean mAttachToParent;
    protected PbPlayerContext mPlayerContext;
    protected boolean mEnable;
    protected int mLevel;
    protected Context mContext;
    protected View mHolderView;
    protected String mName;
    protected String mLayerId;

    public AbsPlugin(PbPlayerContext playerContext, PluginConfig2 config) {
        this.mPlayerContext = playerContext;
        this.mName = config.getName();
        this.mLayerId = config.getLayerId();
        this.mEnable = config.isEnable();
        this.mLevel = config.getLevel();
        this.mContext = mPlayerContext.getContext();
    }

    @Override
    public boolean isActive() {
        return mPlayerContext != null && mContext != null;
    }

    @Override
    public boolean isAttached() {
        // Counts as attached either when the flag is set or when a holder view exists and has a
        // parent. A null holder view with the flag unset returns false.
        if (!mAttachToParent && (mHolderView == null || mHolderView.getParent() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public View getHolderView() {
        return mHolderView;
    }

    @Override
    public String getLayerId() {
        return mLayerId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    public PbPlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    @Override
    public void release() {
        // onDestroy runs before the references are cleared, so subclasses can still use the
        // context and holder view inside it.
        onDestroy();
        mPlayerContext = null;
        mContext = null;
        mHolderView = null;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onAvailabilityChanged(boolean areaEnable, int showType) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
