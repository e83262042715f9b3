// Stand-in for the MMPC video conference SDK (RTC engine not rebuilt) (outside code, not served by any registry).
package ali.mmpc.session.p2p;

/** The settings of an incoming peer session. */
public class P2PSessionNativeSettings {
    public String peerId;
    public String sessionId;
}
