/*
 * Hands out the singleton from SkinManagerImpl and holds a shared, publicly writable Context.
 */
package com.youku.skinmanager;

import android.content.Context;

import com.youku.skinmanager.impl.SkinManagerImpl;

/**
 * 换肤的入口类
 */
public class SkinManagerProvider {

    public static Context sContext;

    /**
     * 获取皮肤管理类
     */
    public static ISkinManager getSkinManager() {
        return SkinManagerImpl.getInstance();
    }
}
