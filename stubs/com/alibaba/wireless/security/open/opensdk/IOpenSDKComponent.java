// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open.opensdk;

public interface IOpenSDKComponent {
    String OPEN_BIZ_UID = "openbizuid";

    Long analyzeOpenId(String openId, String appIdKey, String openIdSaltKey, String bizType, String authCode)
            throws com.alibaba.wireless.security.open.SecException;
}
