/*
 * Keeps one mutable system-info object describing the client build, the phone, the login state,
 * the connected device and the TAID. Build and phone fields are filled once when the singleton is
 * created. Each getTvhSysinfo call refreshes the runtime fields and then returns that same object,
 * so every caller shares it and sees the values of the latest call.
 */
package com.yunos.tvhelper.support.biz.mtop;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTUtdid;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.account.api.AcctApiBu;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.utils.cipher.CipherUtils;

public class TvhSysinfoUtil implements MtopPublic.ITvhSysinfo {

    private static TvhSysinfoUtil mInst;

    private String tag() {
        return LogEx.tag(this);
    }

    public static void createInst() {
        AssertEx.check(null == mInst);
        mInst = new TvhSysinfoUtil();
    }

    public static void freeInstIf() {
        if (null != mInst) {
            TvhSysinfoUtil inst = mInst;
            mInst = null;
            inst.closeObj();
        }
    }

    public static TvhSysinfoUtil getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    private TvhSysinfoUtil() {
        // Only the fields fixed for the app's lifetime are filled here.
        setInitSysinfo();
    }

    private void closeObj() {
    }

    @Override
    public Object getTvhSysinfo() {
        // Runtime fields are recomputed on every call, before the object is returned.
        setRuntimeSysinfo();
        return mSysinfo;
    }

    /**
     * 全局初始化的信息
     */
    private void setInitSysinfo() {
        mSysinfo.client_type = "android";
        mSysinfo.client_version = LegoApp.getVersionCode();
        mSysinfo.server_version = LegoApp.getAppCfg().mServerVersion;
        mSysinfo.phone_model = Build.MODEL;
        // phone_deviceid is set only when the config marks the UTDID as available; otherwise it
        // stays null.
        if (LegoApp.getAppCfg().mUtdid.mAvailable)
            mSysinfo.phone_deviceid = UTUtdid.instance(LegoApp.getApplication()).getValue();
        LogEx.i(tag(), "init system info: " + JSON.toJSONString(mSysinfo));
    }

    /**
     * 根据运行时的情况，动态设置系统信息
     */
    private void setRuntimeSysinfo() {
        // preid carries an MD5 hash of the login nick, not the nick itself, and is reset to null
        // after logout.
        if (AcctApiBu.api().tbLogin().isLogined())
            mSysinfo.preid = CipherUtils.MD5.md5(AcctApiBu.api().tbLogin().getLoginParams().nick);
        else
            mSysinfo.preid = null;
        // Without an established connection, all three device fields are reset to null, so values
        // from an earlier device are not kept.
        if (IdcApiBu.api().idcComm().isEstablished()) {
            mSysinfo.uuid = IdcApiBu.api().idcComm().getEstablishedDevInfo().mDevUuid;
            mSysinfo.device_model = IdcApiBu.api().idcComm().getEstablishedDevInfo().mDevModel;
            mSysinfo.rcs_version = String.valueOf(IdcApiBu.api().idcComm().getEstablishedDevInfo().mVer);
        } else {
            mSysinfo.uuid = null;
            mSysinfo.device_model = null;
            mSysinfo.rcs_version = null;
        }
        if (SupportApiBu.api().taid().isTaidAvailable())
            mSysinfo.taid = SupportApiBu.api().taid().getTaid();
        else
            mSysinfo.taid = null;
    }

    private static class Sysinfo {
        public String client_type;
        public int client_version;
        public int server_version;
        public String phone_model;
        public String phone_deviceid;
        public String preid;
        public String uuid;
        public String device_model;
        public String rcs_version;
        public String taid;
    }

    /**
     * This single instance is returned to every caller of getTvhSysinfo.
     */
    private Sysinfo mSysinfo = new Sysinfo();
}
