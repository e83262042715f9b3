package com.yc.module.interactive.game.res;

import android.graphics.Bitmap;

/**
 * 游戏位图资源加载器，提供单张位图与帧序列位图
 */
public interface GameResLoader {
    /**
     * 准备加载器所需的资源
     */
    void prepare();

    /**
     * Counterpart of stop(); this interface fixes no order between it and prepare().
     */
    void start();

    /**
     * 获取单张资源的位图
     *
     * @param fileName 源文件名
     * @return 其位图
     */
    Bitmap getSingleBitmap(String fileName);

    /**
     * 配置帧序列资源的宽度和高度
     *
     * @param fileName 关联的源动画文件名
     * @param width    宽度
     * @param height   高度
     */
    void configSequence(String fileName, int width, int height);

    /**
     * 配置单张资源的宽度和高度
     *
     * @param fileName 文件名
     * @param width    宽度
     * @param height   高度
     */
    void configSingle(String fileName, int width, int height);

    /**
     * 停止加载器
     */
    void stop();

    /**
     * 将帧序列定位到指定帧
     *
     * @param fileName 帧动画文件名
     * @param pos      目标帧
     */
    void sequenceSeekTo(String fileName, int pos);

    /**
     * 获取帧序列中指定位置的位图
     *
     * @param fileName  关联的源动画文件名
     * @param rollIndex 要获取的位图的位置
     * @return 该位置对应的位图
     */
    Bitmap getSequenceBitmap(String fileName, int rollIndex);

    /**
     * 获取该帧序列的帧数
     *
     * @param fileName 关联的源动画文件名
     * @return 该动画的帧数
     */
    int getSequenceCount(String fileName);

    /**
     * 释放该资源的位图
     *
     * @param fileName 源文件名
     */
    void releaseBitmap(String fileName);
}
