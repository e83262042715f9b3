/*
 * Satisfies the back-intercept provider interface with inert stubs. fetchData only logs an error.
 * The register, session and mark calls do nothing. Every query returns a fixed value, so no state
 * carries over between calls.
 */
package com.youku.middlewareservice_impl.provider.backintercept;

import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.backintercept.protocol.IBackInterceptScene;
import com.youku.middlewareservice.provider.backintercept.BackInterceptProvider;

/**
 * BackIntercept组件已下线,故此方向暂时废弃,留此类占位
 */
@Keep
public class BackInterceptProviderImpl implements BackInterceptProvider {
    @Deprecated
    public void fetchData() {
        Log.e("BackInterceptDataHelper", "BackIntercept请求已下线");
    }

    @Deprecated
    public void regist(IBackInterceptScene scene) {

    }

    @Deprecated
    public void unregist(IBackInterceptScene scene) {

    }

    /**
     * Never intercepts, for any scene including null.
     */
    @Deprecated
    public boolean interceptBack(IBackInterceptScene scene) {
        return false;
    }

    @Deprecated
    public boolean isPlayerPageVVHappend() {
        return false;
    }

    @Deprecated
    public boolean isVVHappened() {
        return false;
    }

    @Deprecated
    public void appSessionStart() {

    }

    /**
     * Returns true whether or not appSessionStart or appSessionEnd was ever called.
     */
    @Deprecated
    public boolean isAppSessionStarted() {
        return true;
    }

    @Deprecated
    public void appSessionEnd() {

    }

    @Deprecated
    public String getNoDuplicationShowIds() {
        return "";
    }

    /**
     * Answers true for every id, because markShownToday records nothing.
     */
    @Deprecated
    public boolean isShownToday(String id) {
        return true;
    }

    @Deprecated
    public void markShownToday(String id) {
    }

    /**
     * Returns a fixed constant for any id, since no counts are stored.
     */
    @Deprecated
    public int getTotalShowCount(String id) {
        return 100;
    }

    @Deprecated
    public void onHomeDataUpdated(JSONObject data) {

    }
}
