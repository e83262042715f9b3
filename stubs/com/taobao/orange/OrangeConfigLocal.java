// Stand-in for the remote config client's local variant (outside code, not served by any registry):
// answers like OrangeConfig, with no fetched config.
package com.taobao.orange;

public class OrangeConfigLocal extends OrangeConfig {

    private static final OrangeConfigLocal INSTANCE = new OrangeConfigLocal();

    public static OrangeConfigLocal getInstance() {
        return INSTANCE;
    }
}
