/*
 * Counts suspicious free-flow traffic events and sends a single error report through
 * FreeFlowErrorReporter, carrying the current Player3gTipUtil2 free-flow result. The counter and
 * threshold are static and belong to the process.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;

public class FreeFlowReports {

    public static class SuspiciousTrafficReporter {
        private static transient IpChange $ipChange;
        private static int reportCount = 0;
        /**
         * Read once, at class load, from Orange. If the value does not parse, NumberParser falls
         * back to 100.
         */
        private static int threshold = NumberParser.parseIntOrDefault(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "FreeFlowUrlNotCorrectReportThreshold", "100"), 100);

        // Counts calls and reports once when the count reaches the threshold.
        public static void countAndReport() {
            if (AndroidInstantRuntime.support($ipChange, "2266")) {
                $ipChange.ipc$dispatch("2266", new Object[0]);
                return;
            }
            int count = reportCount;
            int limit = threshold;
            // With a threshold of 100, calls 1 to 100 raise the count from 0 to 100. Call 101 sees
            // count equal to limit, reports, and raises the count to 101. After that the count
            // stays above the limit, so nothing more happens. A negative threshold never reports.
            if (count <= limit) {
                if (count == limit) {
                    FreeFlowErrorReporter.reportError("\u7591\u4f3c\u4e0d\u514d\u6d41", Player3gTipUtil2.getFreeFlowResult().toString());
                }
                reportCount++;
            }
        }
    }
}
