// Stand-in for the remote config client's start options (outside code, not served by any registry).
package com.taobao.orange;

public class OConfig {

    public int env;
    public String appKey;
    public String appVersion;
    public int serverType;
    public int indexUpdateMode;
    public String[] probeHosts;

    /** Builder: the setters take the options in the order the client reads them. */
    public static class a_2 {

        private final OConfig config = new OConfig();

        public a_2 a(int env) {
            config.env = env;
            return this;
        }

        public a_2 a(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public a_2 b(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public a_2 b(int serverType) {
            config.serverType = serverType;
            return this;
        }

        public a_2 c(int indexUpdateMode) {
            config.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public a_2 a(String[] probeHosts) {
            config.probeHosts = probeHosts;
            return this;
        }

        public OConfig a() {
            return config;
        }
    }
}
