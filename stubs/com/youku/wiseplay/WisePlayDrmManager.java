// Stand-in for the WisePlay DRM SDK's manager (outside code, a device DRM service not served by any registry):
// there is no WisePlay DRM on this host, so it never initialises and WisePlay is never supported.
package com.youku.wiseplay;

import java.util.Map;

public class WisePlayDrmManager {
    private static final WisePlayDrmManager INSTANCE = new WisePlayDrmManager();

    public static WisePlayDrmManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return false;
    }

    public boolean checkWisePlay() {
        return false;
    }

    /** Nothing to provision without the DRM service. */
    public void provision(Map<String, String> header) {
    }

    public String getWisePlayLevel() {
        return "UNKNOWN";
    }
}
