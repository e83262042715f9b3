// Stand-in for the MMPC video conference SDK (RTC engine not rebuilt) (outside code, not served by any registry).
package ali.mmpc.ra;

public enum RaConferenceStatus {
    CS_CHANNLE_IDLE, CS_CONNECTING, CS_CONNECTED, CS_DISCONNECTED
}
