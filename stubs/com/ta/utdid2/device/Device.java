// Stand-in for the device id SDK's device record (outside code, not served by any registry): hardware
// ids are not read.
package com.ta.utdid2.device;

public class Device {

    private final String utdid;

    Device(String utdid) {
        this.utdid = utdid;
    }

    public String getUtdid() {
        return utdid;
    }

    /** The install's id, as no hardware id is read. */
    public String getDeviceId() {
        return utdid;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }
}
