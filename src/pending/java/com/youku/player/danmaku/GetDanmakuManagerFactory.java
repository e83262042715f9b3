/*
 * Picks which IGetDanmakuManager implementation the player uses, based on a static flag.
 */
package com.youku.player.danmaku;

public class GetDanmakuManagerFactory {
    private static boolean useMyManager = true;
    private static IGetDanmakuManager manager;

    public static IGetDanmakuManager getDanmakuManager() {
        // Each call creates a new instance and overwrites the static field; with the flag fixed at
        // true, MyGetDanmakuManager is returned.
        if (useMyManager) {
            manager = new MyGetDanmakuManager();
        } else {
            manager = new NewGetDanmakuManager();
        }
        return manager;
    }
}
