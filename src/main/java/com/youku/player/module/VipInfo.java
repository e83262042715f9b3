/*
 * Plain data holder for VIP state: an error object, four boolean flags and three text fields.
 */
package com.youku.player.module;

import com.youku.xadsdk.playerad.model.VipErrorInfo;

public class VipInfo{
    public VipErrorInfo vipErrorInfo;
	public boolean ad;
	public boolean hd3;
	public boolean acc_support;
	public boolean acc_open;
    public String reason;
    public String note;
    public String link;
}
