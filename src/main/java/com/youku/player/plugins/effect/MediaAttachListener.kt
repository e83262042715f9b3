package com.youku.player.plugins.effect

/**
 *
 * 媒体绑定[MediaPlayer]Listener
 */
interface MediaAttachListener {

    /**
     * 返回视频大小
     * mWidth
     * mHeight
     * vWidth
     * vHeight
     */
    fun getVideoSize(filePath: String): Map<*, *>?

    /**
     * media 开始播放
     */
    fun onVideoStart()

    /**
     * media 结束播放
     */
    fun onVideoEnd()

    /**
     * media错误回调
     * code
     * msg
     */
    fun onVideoError(errorCode: Int, errorMsg: String?)

    /**
     * vWidth
     * vHeight
     * left
     * top
     */
    fun onVideoSizeChange(width: Int, height: Int, left: Int, top: Int)
}
