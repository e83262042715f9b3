/*
 * Keeps one process-wide skin state. loadSkin stores the configuration and folder, restoreDefault
 * clears both, and isOverdraw, getSkinPath and getCurrentSkinConfig read them. Each listener hears
 * the outcome synchronously on the calling thread. init puts the application context into
 * SkinManagerProvider.
 */
package com.youku.skinmanager.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import com.youku.skinmanager.ILoadSkinListener;
import com.youku.skinmanager.ISkinManager;
import com.youku.skinmanager.SkinManagerProvider;
import com.youku.skinmanager.download.IDownloadListener;
import com.youku.skinmanager.entity.SkinDTO;

import java.io.File;

/**
 * Holds the installed skin: its folder and configuration, none until a skin is loaded. The app
 * ships no skin source, so loading a skin by id fails.
 */
public class SkinManagerImpl implements ISkinManager {
    private static final SkinManagerImpl INSTANCE = new SkinManagerImpl();

    /**
     * Volatile so values written by loadSkin or restoreDefault are seen by readers on other
     * threads.
     */
    private volatile String mSkinPath;
    private volatile SkinDTO mSkinDTO;

    public static SkinManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        if (context != null) {
            SkinManagerProvider.sContext = context.getApplicationContext();
        }
    }

    @Override
    public void loadSkinById(String skinId, @Nullable IDownloadListener listener) {
        if (listener != null) {
            listener.onFailure("no skin source for " + skinId);
        }
    }

    @Override
    public void loadSkin(SkinDTO skinDTO, String skinPath, @Nullable ILoadSkinListener listener) {
        // A null config, a null path, or a path that is missing or is a plain file fails and
        // leaves the current skin as it was.
        if (skinDTO == null || skinPath == null || !new File(skinPath).isDirectory()) {
            if (listener != null) {
                listener.onFailure("no skin at " + skinPath);
            }
            return;
        }
        mSkinDTO = skinDTO;
        mSkinPath = skinPath;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void restoreDefault(@Nullable ILoadSkinListener listener) {
        mSkinDTO = null;
        mSkinPath = null;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public boolean isOverdraw() {
        // Read into a local once, so a restoreDefault between the null check and the field read
        // cannot cause a NullPointerException.
        SkinDTO skinDTO = mSkinDTO;
        return skinDTO != null && skinDTO.overdraw;
    }

    @Nullable
    @Override
    public String getSkinPath() {
        return mSkinPath;
    }

    @Nullable
    @Override
    public SkinDTO getCurrentSkinConfig() {
        return mSkinDTO;
    }
}
