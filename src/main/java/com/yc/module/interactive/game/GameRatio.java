/*
 * Holds a global scale factor that both restart and init reset to 1.
 */
package com.yc.module.interactive.game;

public class GameRatio {

    public static  float scale =  (1.0f) ;


    public static void restart() {
        scale = 1f;
    }

    public static void init() {
        scale = 1f;
    }
}
