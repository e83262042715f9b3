/*
 * Holds the shared default PlayVideoInfo creator used when preload requests are made without their
 * own creator.
 */
package com.yc.module.player.data.ups;

/**
 * 预加载管理
 */
public class PreloadManager {

    public interface Callback {
        void onGroupFinish(PreloadDefaults defaults);
    }

    public static class PreloadDefaults {

    }

    public static UpsDataPreload.DefaultPlayVideoCreator defaultCreator = new UpsDataPreload.DefaultPlayVideoCreator();

}
