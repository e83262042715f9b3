package com.taobao.application.common;

public interface IApmEventListener {

    // 1: 切到后台，2: 切到前台
    void onEvent(int type);
}
