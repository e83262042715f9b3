/*
 * Callback without arguments; NumCalculateFragment calls it when its dialog reports a result.
 */
package com.dalroria.android.Management;

public interface OnSuccessListener {
    void onSuccess();
}
