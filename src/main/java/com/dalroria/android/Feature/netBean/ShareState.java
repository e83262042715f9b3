/*
 * Wraps one public boolean, active, set by the constructor and changeable afterwards.
 */
package com.dalroria.android.Feature.netBean;

public class ShareState {

    public boolean active;

    public ShareState(boolean active){
        this.active = active;
    }
}
