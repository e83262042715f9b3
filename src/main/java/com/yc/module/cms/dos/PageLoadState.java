/*
 * Records, for one page load, whether the user was logged in when the state was created and
 * whether the data came from local storage.
 */
package com.yc.module.cms.dos;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;

public class PageLoadState {
    private static transient IpChange $ipChange;

    public boolean isLogin;
    public boolean isFromLocal;

    /**
     * isLogin is captured once, at construction; isFromLocal stays false unless a caller assigns
     * it.
     */
    public PageLoadState() {
        this.isLogin = SdkServiceLocator.isLogin();
        Logger2.debug("PageLoadState isLogin:" + isLogin);
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange,"14917")){
            return (String) $ipChange.ipc$dispatch("14917",new Object[]{this});
        }
        return "PageLoadState{" +
                "isLogin=" + isLogin +
                ", isFromLoacal=" + isFromLocal +
                '}';
    }
}
