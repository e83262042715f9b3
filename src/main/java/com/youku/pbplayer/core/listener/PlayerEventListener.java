package com.youku.pbplayer.core.listener;

/**
 * Player-level events; its only callback is a language switch.
 */
public interface PlayerEventListener {

    /**
     * 从refer到target切换语言
     *
     * @param refer  当前使用语言
     * @param target 切换目标语言
     */
    void onChangeLanguage(String refer, String target);

}
