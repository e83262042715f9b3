package com.youku.promptcontrol.interfaces;

/**
 * Hands out the app's one prompt control.
 */
public class PromptControlFactory {
    private static final PromptControlManager MANAGER = new PromptControlManager();

    public static PromptControlManager createPromptControlManager() {
        return MANAGER;
    }
}
