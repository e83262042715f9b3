/*
 * Public types shared with device-manager callers: a change callback that takes no arguments, and
 * a plain data holder describing one device.
 */
package com.yunos.tvhelper.devmgr.api;

import java.util.Map;

public class DevmgrPublic {

    public interface IDevMgrListener {

        void onDevChange();
    }

    public static class DevInfo {

        public String name;

        public String uuid;

        public String deviceModel;

        public String mac;

        public String ip;

        public int projectionPort;

        public int loginMagicNumber;

        public boolean handworkUuid;

        public Map<String, byte[]> ddhParams;
    }
}
