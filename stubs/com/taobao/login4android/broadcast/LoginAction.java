// Stand-in for the sign-in SDK's login broadcast actions (outside code, not served by any registry).
package com.taobao.login4android.broadcast;

/**
 * The sign-in results that are broadcast; the action of such a broadcast is the constant's name.
 */
public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGOUT
}
