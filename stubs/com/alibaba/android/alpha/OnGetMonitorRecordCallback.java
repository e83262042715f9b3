// Stand-in for the Alpha startup task framework (outside code, not served by any registry).
package com.alibaba.android.alpha;

import java.util.Map;

public interface OnGetMonitorRecordCallback {
    void onGetTaskExecuteRecord(Map<String, Long> taskRecord);

    void onGetProjectExecuteTime(long projectExecuteTime);
}
