/*
 * Gives views the AiBoxController and a role-state-change check, and lets them show the guide
 * view.
 */
package com.youku.aipartner.listener;

import com.youku.aipartner.utils.AiBoxController;

public interface IRoleStateListener {
    AiBoxController getChatRoleStateManager();

    boolean isCanChangeRoleState();

    void showGuideView();
}
