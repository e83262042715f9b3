package com.youku.onepage.service.detail.detailplayer;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.onepage.core.IPageService;

/**
 * DetailPlayerService 全局通信组件
 *
 */
@Keep
public interface DetailPlayerService extends IPageService {

    /**
     * 初始化通信组件 {@link EventBus}
     * @param eventBus
     */
    void initEventBus(EventBus eventBus);

    /**
     * 分发事件
     * @param type
     */
    void postEvent(String type);

    /**
     * 分发事件
     * @param type
     * @param data
     */
    void postEvent(String type, Object data);

    /**
     * 分发带粘性事件
     * @param type
     */
    void postStickyEvent(String type);

    /**
     * 分发带粘性事件
     * @param type
     * @param data
     */
    void postStickyEvent(String type, Object data);

    /**
     * 获取 EventBus
     * @return
     */
    EventBus getEventBus();

    /**
     * 获取粘性事件
     * @return
     */
    @Nullable
    Event getStickyEvent(String type);
}
