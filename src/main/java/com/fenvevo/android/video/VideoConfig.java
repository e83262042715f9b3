/*
 * Immutable video settings built by a fluent builder. The builder starts from defaults, setSize
 * and setFrameRate override some of them, and build copies every builder field into a new
 * VideoConfig whose fields are final.
 */
package com.fenvevo.android.video;

public final class VideoConfig {

    public final int       width;
    public final int       height;
    public final int       frameRate;
    public final int       bitRate;
    public final int       iFrameInterval;

    private VideoConfig(VideoConfigBuilder configBuilder) {
        this.width = configBuilder.width;
        this.height = configBuilder.height;
        this.bitRate = configBuilder.bitRate;
        this.frameRate = configBuilder.frameRate;
        this.iFrameInterval = configBuilder.iFrameInterval;
    }

    public static class VideoConfigBuilder {

        /**
         * These defaults are kept when no setter overrides them, for example 540x960 at 30 frames
         * per second.
         */
        private int width  = 540;
        private int height = 960;
        private int bitRate = 6000;
        private int frameRate = 30;
        private int iFrameInterval = 1;

        public VideoConfigBuilder() {

        }

        public VideoConfigBuilder setSize(int width, int height){
            this.width = width;
            this.height = height;
            return this;
        }

        public VideoConfigBuilder setFrameRate(int frameRate){
            this.frameRate  = frameRate;
            return this;
        }

        /**
         * Each call makes a new snapshot, so later changes to the builder do not alter configs
         * already built.
         */
        public VideoConfig build() {
            return new VideoConfig(this);
        }

    }

}
