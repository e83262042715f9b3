// Stand-in for the Alibaba login SDK's request tracing ids (outside code, not served by any registry).
package com.ali.user.mobile.log;

import java.util.UUID;

public class ApiReferer {

    /**
     * A new id naming the request, sent along with it.
     */
    public static String generateApiReferer() {
        return UUID.randomUUID().toString();
    }

    /**
     * A new trace id for a login of the given type started from the given page.
     */
    public static String generateTraceId(String loginType, String pageName) {
        return loginType + "_" + pageName + "_" + System.currentTimeMillis();
    }
}
