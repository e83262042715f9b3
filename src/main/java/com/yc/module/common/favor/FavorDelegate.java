/*
 * Implements IFavor by forwarding each of its three calls, with the same show id and callback, to
 * the shared FavorManager instance; it keeps no state of its own.
 */
package com.yc.module.common.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.favor.IFavor;
import com.yc.sdk.business.favor.IFavorCallback;

public class FavorDelegate implements IFavor {
    private static transient IpChange $ipChange;

    @Override // com.yc.sdk.business.favor.IFavor
    public void isFavor(String showId, IFavorCallback callback) {
        // Each method first asks the runtime whether a replacement is registered under its key; if
        // one is, the arguments go to ipChange and the FavorManager call is skipped, so the
        // callback then depends wholly on that replacement.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19476")) {
            ipChange.ipc$dispatch("19476", new Object[]{this, showId, callback});
        } else {
            FavorManager.getInstance().isFavor(showId, callback);
        }
    }

    @Override // com.yc.sdk.business.favor.IFavor
    public void addFavor(String showId, IFavorCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19470")) {
            ipChange.ipc$dispatch("19470", new Object[]{this, showId, callback});
        } else {
            FavorManager.getInstance().addFavor(showId, callback);
        }
    }

    @Override // com.yc.sdk.business.favor.IFavor
    public void removeFavor(String showId, IFavorCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19481")) {
            ipChange.ipc$dispatch("19481", new Object[]{this, showId, callback});
        } else {
            FavorManager.getInstance().removeFavor(showId, callback);
        }
    }
}
