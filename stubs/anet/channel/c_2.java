// Stand-in for the network SDK's start options (outside code, not served by any registry).
package anet.channel;

public class c_2 {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    /** Builder. */
    public static class a_2 {

        private final c_2 config = new c_2();

        /** Sets the app key. */
        public a_2 b(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /** Builds the options. */
        public c_2 a() {
            return config;
        }
    }
}
