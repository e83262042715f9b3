/*
 * Receives confirm and cancel clicks from a PickerDialogFragment before it dismisses itself.
 */
package com.dalroria.android.playback.dialog;

public interface MapActionListener {
    void onDoneClick(PickerDialogFragment dialog);

    void onCancelClick(PickerDialogFragment dialog);
}
