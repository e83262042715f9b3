/*
 * Contract for a per-layer bitmap source that is started, seeked by frame, stopped and read by
 * index.
 */
package com.yc.module.interactive.resload;

import android.graphics.Bitmap;

/**
 * 资源加载器-接口
 */
public interface ResLoader {

    void start();

    void seekTo(int frame);

    void stop();

    Bitmap getBitmapByIndex(int index);

    /**
     * 获取图片总数量
     */
    int getImgCount();
}
