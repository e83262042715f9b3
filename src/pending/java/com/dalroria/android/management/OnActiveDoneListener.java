/*
 * Callback that delivers an int type and a ManageActiveResult through onActiveDone.
 */
package com.dalroria.android.Management;

public interface OnActiveDoneListener {
    void onActiveDone(int type, ManageActiveResult manageActiveResult);
}
