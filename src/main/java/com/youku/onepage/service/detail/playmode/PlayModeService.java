package com.youku.onepage.service.detail.playmode;

import androidx.annotation.Keep;

import com.youku.detail.constant.PageMode;
import com.youku.kubus.EventBus;
import com.youku.onepage.core.IPageService;

/**
 * 播放模式的服务
 */
@Keep
public interface PlayModeService extends IPageService {
    /**
     * 修改模式
     */
    void changePlayMode(PageMode mode);

    /**
     * 修改模式
     */
    void changePlayMode(String playModeName);

    /**
     * 获取当前播放模式
     */
    PageMode getCurrentPlayMode();

    /**
     * 获取上次的模式
     */
    PageMode getLastPlayMode();

    /**
     * 更新上次模式
     */
    void updateLastPlayMode(String playModeName);

    /**
     * 设置事件总线
     */
    void setEventBus(EventBus eventBus);
}
