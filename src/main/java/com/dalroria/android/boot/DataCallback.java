/*
 * Receives values from BootDataManager through onData; the oneShot flag, fixed at construction and
 * read through isOneShot, makes the manager drop the callback after its first delivery.
 */
package com.dalroria.android.boot;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class DataCallback<T> {
    private static transient IpChange $ipChange;
    private boolean oneShot; //一次性的
    private boolean sticky; //粘性的
    public DataCallback(boolean oneShot, boolean sticky) {
        this.oneShot = oneShot;
        this.sticky = sticky;
    }

    public boolean isOneShot() {
        if (!AndroidInstantRuntime.support($ipChange,"31611")) {
            return oneShot;
        }else {
            return (boolean)$ipChange.ipc$dispatch("31611",new Object[]{this});
        }
    }

    public abstract void onData(T data);
}
