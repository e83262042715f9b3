package com.youku.phone.freeflow.mobile;

import com.youku.phone.freeflow.utils.FreeFlowEnv;

/** Where the mobile carrier's pseudo-code (PCID) is fetched; the business config can switch to the old address. */
public class MobileUrlConfig {
    public static volatile boolean requestPcidUseOldUrl;

    public static String getPcidUrl() {
        String host = FreeFlowEnv.isOfficialBuild ? "4g.freeflow.example" : "pre-4g.freeflow.example";
        return requestPcidUseOldUrl ? "http://" + host + "/wl/mobile/getPcid" : "https://" + host + "/wl/mobile/getPcid";
    }
}
