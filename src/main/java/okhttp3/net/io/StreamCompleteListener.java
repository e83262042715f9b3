/*
 * Receives a counting stream's single final report, success or failure.
 */
package okhttp3.net.io;

public interface StreamCompleteListener {
    void streamComplete(StreamStats stats);
    void streamError(StreamStats stats);
}
