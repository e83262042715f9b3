// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    boolean initSecurityBody(String appKey);

    String getSecurityBodyData(String timestamp, String appKey);
}
