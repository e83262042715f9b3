package com.youku.arch.event;

/**
 * 容器领域消息定义
 */
public interface ContainerEvent extends IEvent {
    // 容器订阅事件, 前缀
    String PRE_CONTAINER = SCHEME + "://"
            + Subject.ACTIVITY + SEPARATOR;

    // key
    String KEY_STATE = "state";

    // 通知
    String ON_ACTIVITY_STOP = PRE_CONTAINER + NOTIFICATION + SEPARATOR + "on_activity_stop";
    /**
     * ActivityEventPublisher.onStart posts this with no data. ON_PAGE_ACTIVATE below is a bare
     * name without the kubus prefix.
     */
    String ON_ACTIVITY_START = PRE_CONTAINER + NOTIFICATION + SEPARATOR + "on_activity_start";


    // 配置变更通知
    String  ON_PAGE_CONFIGURATION_CHANGED= PRE_CONTAINER + NOTIFICATION + SEPARATOR + "on_configuration_changed";

    //页面激活
    String ON_PAGE_ACTIVATE = "pageActivate";

}
