/*
 * Immutable camera settings built through a nested Builder. createDefault gives front-facing,
 * portrait, 720 wide by 1280 high, 30 fps and NV21 frames. The Builder only has setters for size,
 * facing and frame rate, so every configuration it builds keeps PORTRAIT orientation and NV21
 * format.
 */
package com.fenvevo.android.camera;

import android.graphics.ImageFormat;

public final class CameraConfiguration {
    public static final Facing DEFAULT_FACING = Facing.FRONT;
    public static final Orientation DEFAULT_ORIENTATION = Orientation.PORTRAIT;
    public final Facing facing;
    public final Orientation orientation;
    public final int width;
    public final int height;
    public final int frameRate;
    public final int imageFormat;

    private CameraConfiguration(Builder builder) {
        height = builder.height;
        width = builder.width;
        facing = builder.facing;
        frameRate = builder.frameRate;
        orientation = builder.orientation;
        imageFormat = builder.imageFormat;
    }

    public static CameraConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private int height = 1280;
        private int width = 720;
        private int frameRate = 30;
        private Facing facing = DEFAULT_FACING;
        private Orientation orientation = DEFAULT_ORIENTATION;
        private int imageFormat = ImageFormat.NV21;

        /**
         * Height comes first in the argument list, so setSize(1280, 720) gives width 720 and
         * height 1280.
         */
        public Builder setSize(int height, int width) {
            this.height = height;
            this.width = width;
            return this;
        }

        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public CameraConfiguration build() {
            // The values are copied into final fields, so later changes to the builder do not
            // affect a configuration already built.
            return new CameraConfiguration(this);
        }
    }

    public enum Facing {FRONT, BACK}

    public enum Orientation {LANDSCAPE, PORTRAIT}
}
