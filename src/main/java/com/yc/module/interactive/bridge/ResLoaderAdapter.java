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
     * Null before prepare() and after stop(). While it is null, every call is a no-op, counts are
     * 0 and bitmaps are null.
     */
    volatile ResLoaderManager resLoaderManager;


    @Override
    public void prepare() {
        // Must run before any config or bitmap call. Calling it again after stop() fetches the
        // manager anew.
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
        if (resLoaderManager != null) {
            resLoaderManager.startLoader(resPrefix, zeroCount, fileCount);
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
        // Single images use the same loader as sequences. getSingleBitmap() reads frame 0.
        if (resLoaderManager != null) {
            resLoaderManager.startLoader(resPrefix, zeroCount, fileCount);
        }
    }


    @Override
    public void releaseBitmap(String path) {
        if (resLoaderManager != null) {
            resLoaderManager.removeLoader(path);
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        if (resLoaderManager != null) {
            resLoaderManager.stopAll();
            // Cleared so later calls become no-ops until prepare() runs again.
            resLoaderManager = null;
        }
    }

    /**
     * 获取序列数目
     */
    @Override
    public int getSequenceCount(String resPrefix) {
        return resLoaderManager == null ? 0 : resLoaderManager.getLoaderImgCount(resPrefix);
    }

    /**
     * 调整当前序列帧待播放的位置
     */
    @Override
    public void sequenceSeekTo(String resPrefix, int index) {
        if (resLoaderManager != null) {
            resLoaderManager.seekLoader(resPrefix, index);
        }
    }

    /**
     * 获取序列帧中指定位置的 Bitmap
     */
    @Override
    public Bitmap getSequenceBitmap(String resPrefix, int index) {
        return resLoaderManager == null ? null : resLoaderManager.getBitmap(resPrefix, index);
    }

    /**
     * 图片对应的Bitmap
     */
    @Override
    public Bitmap getSingleBitmap(String resPrefix) {
        return resLoaderManager == null ? null : resLoaderManager.getBitmap(resPrefix, 0);
    }

    @Override
    public void start() {

    }
}
