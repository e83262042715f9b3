/*
 * Fills the fields of a login request that do not depend on the connection: this app's package
 * name and version code, the fixed client type "Android", and a device name joined as
 * manufacturer-model.
 */
package com.yunos.tvhelper.idc.biz;

import android.os.Build;

import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginReq;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApp;

public class IdcUtils {


    private String tag() {
        return LogEx.tag(this);
    }


    public static void setLoginReqCommonProp(IdcPacket_LoginReq loginReq) {
        AssertEx.check(loginReq != null);
        loginReq.name = LegoApp.getApplication().getPackageName();
        loginReq.appVersionCode = LegoApp.getVersionCode();
        loginReq.clientType = "Android";
        loginReq.devName = Build.MANUFACTURER + "-" + Build.MODEL;
    }

}
