// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs;

import android.content.Context;

/** The push service's app-wide settings and its request type. */
public class ACCSManager {
    private static String appKey;
    private static int env;

    public static void setAppkey(Context context, String key, int configEnv) {
        appKey = key;
        env = configEnv;
    }

    public static String getAppkey() {
        return appKey;
    }

    /** A message for a push service. */
    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }

        public boolean isUnitBusiness;

        public void setIsUnitBusiness(boolean unitBusiness) {
            this.isUnitBusiness = unitBusiness;
        }

        public String businessId;

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }
    }
}
