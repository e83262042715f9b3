/*
 * Receives done and cancel clicks from a BaseDialogFragment, which then dismisses itself.
 */
package com.dalroria.android.playback.dialog;

public interface ActionListener {

    void onDoneClick(BaseDialogFragment dialog);

    void onCancelClick(BaseDialogFragment dialog);
}
