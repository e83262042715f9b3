/*
 * Supplies app and environment values for the YoukuInfoProvider interface. Only getYtid and
 * getProfileDEBUG read live state, from the account service and the application's Mtop config.
 * Every other query returns a fixed value (null, false, 0 or a constant string), and every void
 * method returns without doing anything, so callers must handle null and zero results.
 */
package com.youku.middlewareservice_impl.provider.youku;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAccount;
import com.youku.middlewareservice.provider.youku.YoukuInfoProvider;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.domain.EnvModeEnum;

@Keep
public class YoukuInfoProviderImpl implements YoukuInfoProvider {

    private static final String TAG = "YoukuInfoProvider";

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public String getCna(Context context) {
        return null;
    }

    @Override
    public boolean isHighEnd() {
        return false;
    }

    @Override
    public String getDataSourceGuid() {
        return null;
    }

    @Override
    public String getDataSourcePid() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getStatisticsParameter(String key, String dv) {
        return null;
    }

    @Override
    public long getLaunchTime() {
        return 0;
    }

    @Override
    public String getInitData() {
        return null;
    }

    @Override
    public void homePageShowBubbleTip() throws RemoteException {

    }
    @Override
    public boolean homePageCheckInNav(Context context, int firstLv, int secondLv) throws RemoteException {
        // Both nav checks answer false for every context, level and channel key, so no channel is
        // ever reported as present in navigation.
        return false;
    }

    @Override
    public boolean homePageCheckInNavByChannelKey(Context context, String channelKey) throws RemoteException {
        return false;
    }

    @Override
    public String getYtid() {
        // Looks up the IAccount service through ServiceManager on each call rather than caching
        // it, so whichever service is registered at call time answers.
        return ServiceManager.getService(IAccount.class).getYtid();
    }

    @Override
    public String getSToken() {
        return null;
    }

    @Override
    public String getUserNumberId() {
        return null;
    }

    @Override
    public boolean getProfileDEBUG() {
        // True only when the application instance exists, has an Mtop config, and that config's
        // environment is not ONLINE. For example, a test environment gives true, while a missing
        // instance or config gives false instead of throwing.
        return DalroRiaApplication.instanceYouku!=null&&DalroRiaApplication.instanceYouku.getMtopConfig()!=null&& DalroRiaApplication.instanceYouku.getMtopConfig().envMode != EnvModeEnum.ONLINE;
    }

    @Override
    public boolean getProfileLOG() {
        return false;
    }

    @Override
    public String getGUID() {
        return null;
    }

    @Override
    public int getDebugCenterGray() {
        return 0;
    }

    @Override
    public int getDebugCenterGray(int dv) {
        return 0;
    }

    @Override
    public int getDebugCenterDebug() {
        return 0;
    }

    @Override
    public int getDebugCenterDebug(int dv) {
        return 0;
    }

    @Override
    public String getDebugCenterDevice(String dv) {
        return null;
    }

    @Override
    public boolean getLoggerDEBUG() {
        return false;
    }

    @Override
    public String getPid() {
        return null;
    }

    @Override
    public String getPro(Context context) {
        return null;
    }

    @Override
    public String getWirelessPid() {
        return null;
    }

    @Override
    public String getAppIdMM() {
        // Returns a fixed non-null string, unlike the other identifier getters here.
        return "WECHAT_APP_ID_PLACEHOLDER";
    }

    @Override
    public String getYoukuAdDomain() {
        return null;
    }

    @Override
    public String getYKTK() {
        return null;
    }

    @Override
    public long getTimeStamp() {
        return 0;
    }

    @Override
    public void launchGoPlay(Context context, Bundle bundle) {

    }

    @Override
    public boolean isMainPage(Activity activity){
        return false;
    }

    @Override
    public boolean isMainPage(String pageName) {
        return false;
    }

    @Override
    public void appAlarm(String module, String uniqueCode, String alarmMessage, String terminalType) {

    }
}
