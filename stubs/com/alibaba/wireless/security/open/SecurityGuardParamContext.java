// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

/** What to sign: app key, parameters and request type. */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap = new HashMap<>();
    public int requestType;
}
