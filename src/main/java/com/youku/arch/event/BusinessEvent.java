package com.youku.arch.event;

public interface BusinessEvent extends IEvent {
    // 基础服务订阅事件, 前缀
    String PRE = SCHEME + "://"
            + Subject.BUSINESS + SEPARATOR;
    // 通知
    String NOTIFY_FIRST_SCREEN_RENDER = PRE + NOTIFICATION + SEPARATOR + "firstScreenRender";
    // BehaviorX 信息上报
    String BEHAIVORX_REPORT = PRE + NOTIFICATION + SEPARATOR + "behaviorx_report";
}
