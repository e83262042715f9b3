/*
 * Value holder for VIP status: the flag comes from the constructor, the message defaults to empty
 * and the privilege to false.
 */
package com.yc.sdk.business.user;

public class VipInfoState {
    public boolean vip = false;
    public String message = "";
    public boolean hasPrivilege = false;

    public VipInfoState(boolean vip) {
        this.vip = vip;
    }
}
