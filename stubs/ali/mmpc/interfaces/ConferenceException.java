// Stand-in for the MMPC video conference SDK (RTC engine not rebuilt) (outside code, not served by any registry).
package ali.mmpc.interfaces;

public class ConferenceException extends Exception {
    public ConferenceException(String message) {
        super(message);
    }
}
