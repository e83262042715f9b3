// Stand-in for the image URL strategy SDK (outside code, not served by any registry).
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

/** How an image URL may be adjusted: sharpen, quality and WebP. */
public class ImageStrategyConfig {
    public final String bizName;
    /** Business id or tag of the images, e.g. "101_sp:x"; null when not given. */
    public final String bizIdStr;
    public Boolean sharpen;
    public Boolean webp;
    public Boolean forceWebp;
    public TaobaoImageUrlStrategy.ImageQuality quality;

    private ImageStrategyConfig(String bizName, String bizIdStr) {
        this.bizName = bizName;
        this.bizIdStr = bizIdStr;
    }

    public static a_2 a(String bizName) {
        return new a_2(bizName, null);
    }

    public static a_2 a(String bizName, String bizIdStr) {
        return new a_2(bizName, bizIdStr);
    }

    /** Builds a config. */
    public static class a_2 {
        private final ImageStrategyConfig config;

        a_2(String bizName, String bizIdStr) {
            config = new ImageStrategyConfig(bizName, bizIdStr);
        }

        /** Sharpen. */
        public a_2 d(boolean sharpen) {
            config.sharpen = sharpen;
            return this;
        }

        /** WebP. */
        public a_2 b(boolean webp) {
            config.webp = webp;
            return this;
        }

        /** WebP even where not detected as supported. */
        public a_2 c(boolean force) {
            config.forceWebp = force;
            return this;
        }

        public a_2 a(TaobaoImageUrlStrategy.ImageQuality quality) {
            config.quality = quality;
            return this;
        }

        public ImageStrategyConfig a() {
            return config;
        }
    }
}
