/*
 * Receives a birth dialog's outcome: cancellation, or the confirmed birth string.
 */
package com.youku.middlewareservice.provider.kid.callback;

public interface SetKidBirthDialogCallback {
    void onCancel();

    void onConfirm(String birth);
}
