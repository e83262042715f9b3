// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter;

/** Asks the user to confirm an update step. */
public interface UIConfirm {
    void alertForConfirm(String message, UserAction action);
}
