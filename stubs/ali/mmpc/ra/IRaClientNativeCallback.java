// Stand-in for the MMPC video conference SDK (RTC engine not rebuilt) (outside code, not served by any registry).
package ali.mmpc.ra;

import ali.mmpc.session.p2p.P2PSessionNativeSettings;

/** Events of the remote-assist conference client. */
public interface IRaClientNativeCallback {
    void onIncomingCall(P2PSessionNativeSettings settings);

    void onUserOnline();

    void onPeerAcceptCall();

    void onPeerBusy();

    void onCallerCancelTheCall();

    void onDropCallRequest();

    void onStopProjectionRequest();

    void onConferenceStatus(RaConferenceStatus status);

    void onRemoteAssistRawData(byte[] data, int size);

    void onQueryClientStatus(String number, int status);
}
