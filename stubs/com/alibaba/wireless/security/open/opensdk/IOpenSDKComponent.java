// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open.opensdk;

public interface IOpenSDKComponent {
    String OPEN_BIZ_UID = "openbizuid";
}
