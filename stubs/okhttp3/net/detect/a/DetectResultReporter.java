// Stand-in for the uploader of network detection reports (its package holds no first-commit file); nothing is sent, the report is logged.
package okhttp3.net.detect.a;

import android.content.Context;
import android.util.Log;

import okhttp3.net.detect.detector.DetectInfo;

public class DetectResultReporter {
    private static final String TAG = "DetectResultReporter";

    public void report(Context context, DetectInfo info) {
        if (info != null) {
            Log.i(TAG, info.formatReport());
        }
    }
}
