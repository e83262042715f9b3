package com.youku.stability

/**
 * 稳定性页面类型
 */
enum class StabilityPageType {

    /**
     * 未知页面
     */
    UNKNOWN_PAGE,

    /**
     * 播放页
     */
    PLAY_PAGE,

    /**
     * 首页
     */
    HOME_PAGE

}
