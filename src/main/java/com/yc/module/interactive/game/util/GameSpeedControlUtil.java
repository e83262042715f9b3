/*
 * Holds the game's tuning values in one shared static SpeedConfig. Per each field's Doc note,
 * distances are in metres and speed in m/s. The class has no methods and nothing in it assigns
 * speedConfig, so readers must handle null until some caller sets it.
 */
package com.yc.module.interactive.game.util;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 速度控制参数
 */
public class GameSpeedControlUtil {
    private static transient IpChange $ipChange;
    /**
     * A shared mutable reference: assigning a new SpeedConfig changes the settings seen by every
     * reader at once.
     */
    public static SpeedConfig speedConfig;

    public static class SpeedConfig {

        @Doc("初速度m/s")
        public float initialSpeed;

        @Doc("上跳高度m")//跳跃高度
        public float jumpHeight;

        @Doc("跳跃距离m")
        public float jumpDistance;

        @Doc("从多远开始加速")
        public float accelStartDistance;

        @Doc("每次加速多少")
        public float accelStep;

        @Doc("隔多远加速一次")
        public float accelInterval;

        @Doc("距离:积分")
        public int distanceScore;

        @Doc("设备评分")
        public int deviceScore;

        @Doc("加油包最小间距m")
        public int minBoosterGap;

        @Doc("加油包最大间距m")
        public int maxBoosterGap;

        @Doc("障碍物最小间距m")
        public int minObstacleGap;

        @Doc("障碍物最大间距m")
        public int maxObstacleGap;

        @Doc("加油包加多少距离m")
        public int boosterExtraDistance;

        @Doc("开启低画质模式")
        public boolean lowQualityMode;

    }

    /**
     * Runtime retention on fields lets each setting's description be read by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    private @interface Doc {
        String value() default "";
    }
}
