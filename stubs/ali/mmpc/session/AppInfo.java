// Stand-in for the MMPC video conference SDK (RTC engine not rebuilt) (outside code, not served by any registry).
package ali.mmpc.session;

import ali.mmpc.interfaces.ConferenceClientType;

/** Who the conference client is: ids, tokens, app types and environment. */
public class AppInfo {
    public String selfId;
    public String token1;
    public String token2;
    public String uuid;
    public String osVersion;
    public String rtmpAppType;
    public int authAppType;
    public ConferenceClientType clientType;
    public boolean serverInTestEnv;

    public static class AppInfoBulider {
        private final AppInfo info = new AppInfo();

        public AppInfoBulider setSelfId(String v) {
            info.selfId = v;
            return this;
        }

        public AppInfoBulider setToken1(String v) {
            info.token1 = v;
            return this;
        }

        public AppInfoBulider setToken2(String v) {
            info.token2 = v;
            return this;
        }

        public AppInfoBulider setUuid(String v) {
            info.uuid = v;
            return this;
        }

        public AppInfoBulider setOsVersion(String v) {
            info.osVersion = v;
            return this;
        }

        public AppInfoBulider setRtmpAppType(String v) {
            info.rtmpAppType = v;
            return this;
        }

        public AppInfoBulider setAuthAppType(int v) {
            info.authAppType = v;
            return this;
        }

        public AppInfoBulider setConferenceClientType(ConferenceClientType v) {
            info.clientType = v;
            return this;
        }

        public AppInfoBulider setServerInTestEnv(boolean v) {
            info.serverInTestEnv = v;
            return this;
        }

        public AppInfo build() {
            return info;
        }
    }
}
