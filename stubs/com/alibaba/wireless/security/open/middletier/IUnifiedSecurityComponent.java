// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;
import java.util.HashMap;

public interface IUnifiedSecurityComponent {
    void init(HashMap<String, Object> params) throws SecException;

    HashMap<String, String> getSecurityFactors(HashMap<String, Object> params) throws SecException;
}
