package com.youku.oneadsdk.base.info;

/**
 * Device identifiers the ad requests and reports carry, as the app hands them over.
 */
public class DeviceInfo2 {
    private static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    private volatile String mOaid;

    public static DeviceInfo2 getInstance() {
        return INSTANCE;
    }

    /** The open anonymous device id, or null while the app has given none. */
    public String getOaid() {
        return mOaid;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }
}
