/*
 * Public entry point that loads the native libraries, runs downloader initialisation and reports
 * its state from FlashDownloaderJni.
 */
package com.youku.flash.downloader.jni;

/**
 * 缓存业务层 初始化
 * 你应该使用初始化方法：{@link #init()}
 */
public class IYKCache {

    // 缓存初始化状态值
    public static boolean isInited() {
        return FlashDownloaderJni.isInited;
    }

    // 业务层初始化入口
    public static void init() {

        // 第一步加载so 初始化dna、Downloader
        FlashDownloaderJni.loadSo();

        // 第二步初始化缓存参数
        FlashDownloaderJni.initDownload();
    }

    public interface NativeSoLoadedListener {
        public void soLoaded();
    }
}
