/*
 * Declares a handler that receives a fragment and a Bundle of events and returns a boolean; four
 * event-name string constants sit alongside it.
 */
package com.youku.arch.page;

import android.os.Bundle;

import com.youku.arch.v2.page.GenericFragment;

/**
 * Function:配置处理类接口
 */

public interface IConfigProvider {

    String EVENT_GET_CONFIG_PATH = "EVENT_GET_CONFIG_PATH";
    String EVENT_GET_PAGE_NAME = "EVENT_GET_PAGE_NAME";
    String EVENT_INIT_CONFIG_MANAGER = "EVENT_INIT_CONFIG_MANAGER";
    String EVENT_UPDATE_BIZ_CONTEXT = "EVENT_UPDATE_BIZ_CONTEXT";

    /**
     * 事件处理接口
     */
    boolean process(GenericFragment fragment, Bundle events);
}
