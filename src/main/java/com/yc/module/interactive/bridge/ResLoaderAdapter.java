/*
 * Adapts the game's resource-loader interface to the shared ResLoaderManager for sequence-frame
 * and single images. prepare fetches the manager and stop clears it, so calls before prepare or
 * after stop do nothing, and the getters return 0 or null.
 */
package com.yc.module.interactive.bridge;

import android.graphics.Bitmap;

import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.resload.ResLoaderManager;

/**
 * 游戏资源加载器
 */

public class ResLoaderAdapter implements GameResLoader {
    public ResLoaderAdapter() {
    }

    /**
     * Volatile and copied into a local in each method, so a stop on another thread that clears it
     * between the null check and the call cannot cause a NullPointerException.
     */
    volatile ResLoaderManager resLoaderManager;


    @Override
    public void prepare() {
        resLoaderManager = ResLoaderManager.getInstance();
    }

    /**
     * 配置序列帧
     *
     * @param resPrefix 资源前缀
     * @param zeroCount 数字长度
     * @param fileCount 总数
     */
    @Override
    public void configSequence(String resPrefix, int zeroCount, int fileCount) {
        ResLoaderManager manager = resLoaderManager;
        if (manager != null) {
            manager.startLoader(resPrefix, zeroCount, fileCount);
        }
    }

    /**
     * 配置单张图片
     *
     * @param resPrefix 资源前缀
     * @param zeroCount 数字长度
     * @param fileCount 总数
     */
    @Override
    public void configSingle(String resPrefix, int zeroCount, int fileCount) {
        // Single images are started exactly like sequences, with the same prefix, digit count and
        // total.
        ResLoaderManager manager = resLoaderManager;
        if (manager != null) {
            manager.startLoader(resPrefix, zeroCount, fileCount);
        }
    }


    @Override
    public void releaseBitmap(String path) {
        ResLoaderManager manager = resLoaderManager;
        if (manager != null) {
            manager.removeLoader(path);
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        ResLoaderManager manager = resLoaderManager;
        if (manager != null) {
            manager.stopAll();
            // Cleared only after stopAll, so later calls fall back to their no-op results.
            resLoaderManager = null;
        }
    }

    /**
     * 获取序列数目
     */
    @Override
    public int getSequenceCount(String resPrefix) {
        ResLoaderManager manager = resLoaderManager;
        return manager == null ? 0 : manager.getLoaderImgCount(resPrefix);
    }

    /**
     * 调整当前序列帧待播放的位置
     */
    @Override
    public void sequenceSeekTo(String resPrefix, int index) {
        ResLoaderManager manager = resLoaderManager;
        if (manager != null) {
            manager.seekLoader(resPrefix, index);
        }
    }

    /**
     * 获取序列帧中指定位置的 Bitmap
     */
    @Override
    public Bitmap getSequenceBitmap(String resPrefix, int index) {
        ResLoaderManager manager = resLoaderManager;
        return manager == null ? null : manager.getBitmap(resPrefix, index);
    }

    /**
     * 图片对应的Bitmap
     */
    @Override
    public Bitmap getSingleBitmap(String resPrefix) {
        ResLoaderManager manager = resLoaderManager;
        // A single image is read as frame 0 of its prefix.
        return manager == null ? null : manager.getBitmap(resPrefix, 0);
    }

    @Override
    public void start() {

    }
}
