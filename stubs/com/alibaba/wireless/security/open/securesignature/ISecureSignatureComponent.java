// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext param, String authCode) throws SecException;
}
