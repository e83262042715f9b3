/*
 * Supplies one object that answers several framework service interfaces. Its Mtop methods read
 * AppRuntime's static state. addDefaultExtraData builds a JSON "system_info" record from the
 * package, device, screen, network, Mtop ids and the clock, and attaches it to a WrapMtop request.
 * The login, monitor and cache methods return fixed values or do nothing.
 */
package com.yc.foundation.framework;

import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.cache.CacheKey;
import com.yc.foundation.framework.cache.ICacheService;
import com.yc.foundation.framework.interfaces.ILogin;
import com.yc.foundation.framework.interfaces.IMtop;
import com.yc.foundation.framework.interfaces.IMtopMonitor;
import com.yc.foundation.framework.interfaces.IWrapMtop;
import com.yc.foundation.framework.network.MonitorModel;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;

import mtopsdk.mtop.intf.Mtop;

/**
 * 框架默认服务实现
 */
public class FrameworkServiceImpl implements
		ICacheService,
        ILogin,
        IMtop,
        IMtopMonitor,
        IWrapMtop{

    @Override
    public Mtop getMtopInstance() {
        return AppRuntime.getMtop();
    }

    @Override
    public String getTtid() {
        return AppRuntime.getTtid();
    }

    @Override
    public void addDefaultExtraData(WrapMtop request, boolean useWua) {
        // Width and height are ordered so the result does not depend on rotation; for example, a
        // 1080x2340 screen gives "2340*1080" in both portrait and landscape.
        String packageName = AppInfo2.getApplication().getPackageName();
        int screenWidth = ScreenUtils.getScreenWidth(AppInfo2.getApplication());
        int screenHeight = ScreenUtils.getScreenHeight(AppInfo2.getApplication());
        final int realScreenHeight = Math.max(screenWidth, screenHeight);
        final int realScreenWidth = Math.min(screenWidth, screenHeight);
        String resolution = realScreenHeight + "*" + realScreenWidth;
        String nw = "";
        // 1000 表示WIFI网络
        if(DeviceUtil.getNetworkType() == 1000) {
            nw = "WIFI";
        }
        // An exception thrown by any put skips the remaining keys but keeps the object, so a
        // partly filled system_info can still be attached below.
        JSONObject system_info = null;

        try {
            system_info = new JSONObject();
            //1.app信息------------------------------------------------------------------------
            //应用包名
            system_info.put("appPackageKey", packageName);
            //应用包名
            system_info.put("appPackageId", packageName);
            //2.设备信息------------------------------------------------------------------------
            //设备品牌
            system_info.put("brand", DeviceUtil.urlEncode(Build.BRAND));
            //设备类型
            system_info.put("btype", DeviceUtil.urlEncode(Build.MODEL));
            //mtop返回的device id
            system_info.put("deviceId", AppRuntime.getMtop() != null ? AppRuntime.getMtop().getDeviceId() : "");
            //设备id utdid
            system_info.put("utdid", AppRuntime.getMtop() != null ? AppRuntime.getMtop().getUtdid() : "");
            //系统名
            system_info.put("os", "Android");
            //网络状态
            system_info.put("network", nw);
            //运营商
            system_info.put("operator", "");
            //广告id
            system_info.put("idfa", "");
            //系统版本号
            system_info.put("osVer", Build.VERSION.RELEASE);
            //ouid
            system_info.put("ouid", "");
            //统计用pid
            system_info.put("pid", AppRuntime.getPid());
            //分辨率
            system_info.put("resolution", resolution);
            //屏幕比例
            system_info.put("scale", "");
            //客户端版本
            system_info.put("ver", DeviceUtil.getPackageVersionName(AppInfo2.getApplication(), packageName));
            //3.通用信息------------------------------------------------------------------------
            //加密信息
            system_info.put("security", "");
            //客户端时间戳，单位为秒
            system_info.put("time", System.currentTimeMillis() / 1000);
            //设备平台
            system_info.put("device", "ANDROID");
        } catch (Exception e) {

        }

        // system_info is null here only if constructing the JSONObject itself threw; the useWua
        // argument is not read anywhere in this method.
        if(system_info != null) {
            request.addExtraData("system_info", system_info.toJSONString());
        }
    }


    /**
     * Does nothing, so no cache key is ever cleared through this service.
     */
    @Override
    public void clear(CacheKey createKey) {
    }

    /**
     * Returns null for every method and uri.
     */
    @Override
    public WrapMtop createTaskEduMtop(String method, Uri uri) {
        return null;
    }

    /**
     * Treats every error id as unknown.
     */
    @Override
    public boolean isKnownError(String errorId) {
        return false;
    }

    /**
     * Reports the user as logged in whatever the real session state is.
     */
    @Override
    public boolean isLogin() {
        return true;
    }

    /**
     * Always reports the passport as initialized.
     */
    @Override
    public boolean isPassportInit() {
        return true;
    }

    /**
     * The result model is dropped without being recorded.
     */
    @Override
    public void monitoMtop(MonitorModel result) {

    }

    /**
     * Both codes are ignored.
     */
    @Override
    public void monitor(String monitorCode, String actionCode) {

    }

    /**
     * Always misses, so CacheKey.get() through this service yields null.
     */
    @Override
    public <T> T readCache(CacheKey createKey) {
        return null;
    }

    /**
     * The values are discarded, so nothing written through this service can be read back.
     */
    @Override
    public void writeCache(CacheKey createKey, Object values) {
    }

}
