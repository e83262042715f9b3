package com.youku.arch.event;

/**
 * 模块领域消息定义
 *
 */
public interface ModuleEvent extends IEvent {
    // 订阅事件, 前缀
    String PRE_MODULE = SCHEME + "://"
            + Subject.MODULE + SEPARATOR;

    // 通知
    String ON_MODULE_TAB_CHANGED = PRE_MODULE + IEvent.NOTIFICATION + SEPARATOR + "tabChanged";
}
