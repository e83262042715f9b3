/*
 * Prunes reports that have already been tried at least once and were first queued longer ago than
 * a time limit, removing each from the caller's list and from the database. The limit comes from
 * remote config when the filter is built.
 */
package com.youku.reporter;

import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.List;

public class ExpiredReportFilter implements Filter {

    /**
     * 2 days = 172,800,000 ms, which still fits in int arithmetic.
     */
    private long timeLimitMs = 2 * 24 * 60 * 60 * 1000; // default 2 days

    public ExpiredReportFilter() {
        initConfig();
    }

    private void initConfig() {
        try {
            String config = OrangeConfig.getInstance().getConfig("motu_reporter_retry_policy", "time_limit",
                    String.valueOf(2 * 24 * 60 * 60 * 1000));
            // If the value is missing or not a number, the exception skips this assignment and the
            // default stays.
            timeLimitMs = Long.valueOf(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void filter(List<PendingReport> reports) {
        if (reports == null || reports.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        Iterator<PendingReport> iterator = reports.iterator();
        while (iterator.hasNext()) {
            PendingReport report = iterator.next();
            // Never-tried reports (lastSendTime 0) are always kept; e.g. with the 2-day limit, a
            // report queued 3 days ago and tried once is removed.
            if (report.lastSendTime == 0 || now - report.beginSendTime <= timeLimitMs) {
                continue;
            }

            iterator.remove();
            ReportDatabase.getInstance().delete(report);
        }
    }
}
