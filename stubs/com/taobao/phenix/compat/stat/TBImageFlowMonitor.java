// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat.stat;

import android.util.Log;
import com.taobao.phenix.request.ImageStatistics;

/** Image load statistics: logged, not sent. */
public class TBImageFlowMonitor {
    public TBImageFlowMonitor(int pthreads, int qs, NetworkAnalyzer analyzer, TBImageRetrieveABListener abListener) {
    }

    public void onSuccess(ImageStatistics statistics) {
        Log.d("TBImageFlowMonitor", "image loaded: " + statistics.c());
    }

    public void onFail(ImageStatistics statistics, Throwable error) {
        Log.d("TBImageFlowMonitor", "image failed: " + statistics.c(), error);
    }
}
