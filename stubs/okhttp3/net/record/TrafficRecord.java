// Stand-in for the traffic monitor's per-connection record (its package holds no first-commit file); logs each finished record.
package okhttp3.net.record;

import android.util.Log;

import java.net.URL;

/**
 * What one monitored URL connection did: method, business type, bytes each way, timeouts, the
 * error if any, and how long it took. The connection wrapper fills it and ends it once.
 */
public class TrafficRecord {
    private static final String TAG = "TrafficRecord";

    public final String url;
    public final long startTime;
    public long endTime;
    public String requestMethod;
    public int bizType;
    public boolean completed;
    public long requestBytes;
    public long responseBytes;
    public int errorCode;
    public String errorMessage;
    public int connectTimeout;
    public int readTimeout;
    public String rangeHeader;

    public TrafficRecord(URL url) {
        this.url = url == null ? null : url.toString();
        this.startTime = System.currentTimeMillis();
    }

    /** Whether the transfer finished (or failed); set by the wrapper or by end(). */
    public boolean isComplete() {
        return completed;
    }

    /** Closes the record and logs it once; later calls change nothing. */
    public void end() {
        completed = true;
        if (endTime > 0) {
            return;
        }
        endTime = System.currentTimeMillis();
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        return "TrafficRecord{url=" + url + ", method=" + requestMethod + ", bizType=" + bizType
                + ", requestBytes=" + requestBytes + ", responseBytes=" + responseBytes
                + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", costMs=" + (endTime - startTime) + "}";
    }
}
