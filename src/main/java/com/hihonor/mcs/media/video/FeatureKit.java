/*
 * Base type for feature kits; destroy is an empty hook that subclasses override.
 */
package com.hihonor.mcs.media.video;

/**
 * 效果Kit基类
 */
public class FeatureKit {
    /**
     * 定义默认构造函数
     */
    public FeatureKit() {}

    public void destroy() {
    }
}
