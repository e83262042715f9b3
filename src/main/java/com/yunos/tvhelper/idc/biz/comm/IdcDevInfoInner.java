/*
 * Holds the state of one connection target. The constructor picks LAN or WAN from the form of the
 * address, and setLoginResp copies the device's details from the login response once, which marks
 * the connection established.
 */
package com.yunos.tvhelper.idc.biz.comm;

import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginReq;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginResp;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.idc.api.IdcPublic;

public class IdcDevInfoInner extends IdcPublic.IdcDevInfo {

    private boolean mIsEstablished;

    public IdcPacket_LoginReq.IdcLoginType mLoginType;
    public Object[] mArgs;

    public IdcDevInfoInner(String devAddr) {
        AssertEx.check(StrUtil.isNotEmpty(devAddr));

        mDevAddr = devAddr;

        // Any address that isIpv4 rejects, such as a host name, is treated as WAN.
        if (StrUtil.isIpv4(devAddr)) {
            mDevType = IdcPublic.IdcDevType.LAN;
        } else {
            mDevType = IdcPublic.IdcDevType.WAN;
        }
    }

    public void setLoginResp(IdcPacket_LoginResp loginResp) {
        AssertEx.check(loginResp != null);
        // Only one login response may be applied; a second call fails the assertion, so each new
        // connection needs a new instance.
        AssertEx.check(!mIsEstablished);

        mIsEstablished = true;

        mVer = loginResp.version;
        mDevName = loginResp.devName;
        mDevModel = loginResp.devModel;
        mDevUuid = loginResp.devUuid;
        mDevOs = loginResp.devOs;
        mDevOsVer = loginResp.devOsVer;

        mDdhParams = loginResp.ddhParams;
    }

    public boolean isEstablished() {
        return mIsEstablished;
    }

}
