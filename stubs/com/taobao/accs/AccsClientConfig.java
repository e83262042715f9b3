// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs;

/** Settings of one push channel client, by tag. */
public class AccsClientConfig {
    private String appKey;
    private String tag;
    private int configEnv;
    private boolean keepAlive;
    private String inappHost;
    private int inappPubKey;
    private int channelPubKey;
    private boolean disableChannel;

    public String getAppKey() {
        return appKey;
    }

    public String getTag() {
        return tag;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public static class Builder {
        private final AccsClientConfig c = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            c.appKey = appKey;
            return this;
        }

        public Builder setTag(String tag) {
            c.tag = tag;
            return this;
        }

        public Builder setConfigEnv(int env) {
            c.configEnv = env;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            c.keepAlive = keepAlive;
            return this;
        }

        public Builder setInappHost(String host) {
            c.inappHost = host;
            return this;
        }

        public Builder setInappPubKey(int key) {
            c.inappPubKey = key;
            return this;
        }

        public Builder setChannelPubKey(int key) {
            c.channelPubKey = key;
            return this;
        }

        public Builder setDisableChannel(boolean disable) {
            c.disableChannel = disable;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (c.appKey == null || c.tag == null) {
                throw new AccsException("appKey and tag are required");
            }
            return c;
        }
    }
}
