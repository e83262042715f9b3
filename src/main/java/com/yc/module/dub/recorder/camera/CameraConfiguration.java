/*
 * Immutable camera capture settings, built through the nested Builder, whose fields are copied one
 * to one into the final fields. getDefault gives a 720 wide by 1280 high, 30 fps, front-facing,
 * portrait setup.
 */
package com.yc.module.dub.recorder.camera;

/**
 * Camera configuration of resolution and facing.
 */

public final class CameraConfiguration {

    /**
     * Camera facing direction.
     */
    public enum Facing {
        FRONT,
        BACK
    }

    /**
     * 摄像头旋转方向
     */
    public enum Orientation {
        LANDSCAPE, //横屏
        PORTRAIT   //竖屏
    }

    public static final Facing DEFAULT_FACING = Facing.FRONT;//默认采集视频摄像头FRONT:前置摄像头或者BACK:后置摄像头
    public static final Orientation DEFAULT_ORIENTATION = Orientation.PORTRAIT;//默认为竖屏设置

    public final int width;

    public final int height;

    public final int frameRate;

    public final Facing facing;

    public final Orientation orientation;

    /**
     * Copies each builder field, so later changes to the builder do not affect a configuration
     * already built.
     */
    private CameraConfiguration(Builder builder) {
        height = builder.height;
        width = builder.width;
        facing = builder.facing;
        frameRate = builder.frameRate;
        orientation = builder.orientation;
    }

    /**
     * 获取默认采集设置
     */
    public static CameraConfiguration getDefault() {
        CameraConfiguration configuration = new Builder().build();
        return configuration;
    }

    /**
     * Builder for camera resolution and facing parameters.
     */
    public static class Builder {

        /**
         * The defaults give a 720 by 1280 portrait frame. frameRate and orientation have no
         * setter, so every build keeps 30 and PORTRAIT.
         */
        private int height = 1280;

        private int width = 720;

        private int frameRate = 30;

        private Facing facing = DEFAULT_FACING;

        private CameraConfiguration.Orientation orientation = DEFAULT_ORIENTATION;

        public Builder() {
        }

        /**
         * 设置采集视频分辨率
         */
        public Builder setSize(int height, int width) {
            this.height = height;
            this.width = width;
            return this;
        }

        /**
         * 设置摄像头方向
         *
         * @param facing 前置或者后置
         */
        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }

}
