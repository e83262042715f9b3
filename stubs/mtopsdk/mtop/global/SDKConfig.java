// Stand-in for the MTOP gateway client's global settings (outside code, not served by any registry).
package mtopsdk.mtop.global;

public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile String configUrl;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    /** The address of the global config fetch; none is set here, so null. */
    public String a_3() {
        return configUrl;
    }
}
