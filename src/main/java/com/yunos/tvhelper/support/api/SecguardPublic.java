/*
 * Contract exposing the app key, app id and the SecurityGuardManager of the security guard SDK.
 */
package com.yunos.tvhelper.support.api;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecguardPublic {
    public interface ISecguard {
        String appKey();

        String appId();

        SecurityGuardManager securityGuard();
    }
}
