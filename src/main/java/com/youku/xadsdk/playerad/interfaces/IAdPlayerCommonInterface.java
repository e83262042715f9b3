package com.youku.xadsdk.playerad.interfaces;

/**
 *  播放器除广告相关逻辑的一些参数提供接口。
 */
public interface IAdPlayerCommonInterface {

    /**
     * 获取播放器中的属性
     */
    Object getProperty(String key);

}
