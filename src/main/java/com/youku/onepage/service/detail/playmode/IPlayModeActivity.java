package com.youku.onepage.service.detail.playmode;

/**
 * 提供给外部，需要监听播放模式切换的业务。
 */
public interface IPlayModeActivity {
}
