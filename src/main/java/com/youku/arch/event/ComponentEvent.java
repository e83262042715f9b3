package com.youku.arch.event;

public interface ComponentEvent extends IEvent {
    // 组件订阅事件, 前缀
    String PRE_COMPONENT = SCHEME + "://"
            + Subject.COMPONENT + SEPARATOR;

    // 来自组件的 通知
    String ON_COMPONENT_CHANGE_CONTENT =
            PRE_COMPONENT + NOTIFICATION + SEPARATOR + "change_content";

    // 来自组件的 请求
    String ON_COMPONENT_ROUTE_EVENT =
            PRE_COMPONENT + REQUEST + SEPARATOR + "route_event";

}
