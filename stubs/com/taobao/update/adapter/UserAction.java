// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter;

/** The user's answer to an update prompt. */
public interface UserAction {
    String getTitleText();

    String getConfirmText();

    String getCancelText();

    void onConfirm();

    void onCancel();
}
