/*
 * Holds string keys for player plugin event messages inside the nested EventMsg interface.
 */
package com.yc.module.player.plugin;

public class ChildPluginConstants {
    public interface EventMsg {
        String PAY_MSG_NO_TRIAL = "PAY_MSG_NO_TRIAL";//无试看信息
        String INIT_FULL_SCREEN = "initFullScreen";//初始化自动进入全屏
        String GET_PURCHARSE_WHEN_PAUSE_TRIAL_END = "GET_PURCHARSE_WHEN_PAUSE_TRIAL_END";//试看到期
    }

}
