package com.youku.cloudvideo.bean.typeparam;

/**
 * 用于定义场景动画特殊参数
 */
public interface TypeParam {
}
