// Stand-in for the Agoo push SDK (push not rebuilt) (outside code, not served by any registry).
package org.android.agoo.common;

/** Told whether a push-channel call worked. */
public interface CallBack {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
