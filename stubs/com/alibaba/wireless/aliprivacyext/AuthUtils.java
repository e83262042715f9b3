// Stand-in for the privacy SDK extension's name mapping (outside code, not served by any registry): auth type names as the bridges send them, statuses as they answer.
package com.alibaba.wireless.aliprivacyext;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;

import java.util.Locale;

public class AuthUtils {

    /** The type's name in any case, e.g. "camera"; anything else is unsupported. */
    public static AuthType toAuthType(String name) throws ApException {
        if (name != null) {
            for (AuthType type : AuthType.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        throw new ApException("unsupported auth type: " + name);
    }

    /** The status name in lower case, e.g. "granted"; "unknown" for null. */
    public static String toStatusValue(AuthStatus status) {
        return (status == null ? AuthStatus.UNKNOWN : status).name().toLowerCase(Locale.US);
    }
}
