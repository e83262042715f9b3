/*
 * Background job that persists a new report, if any, then loads all stored reports, drops expired
 * ones and sends the rest. Success deletes a row; failure records the try so expiry can later
 * remove it. A static lock keeps whole cycles from overlapping between tasks.
 */
package com.youku.reporter;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.module.SendModule;
import com.alibaba.motu.tbrest.SendService;
import com.draralor.utils.LogUtils2;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ReportSendTask implements Runnable {

    /**
     * Shared by all tasks so two cycles never load and send the same rows at once.
     */
    private static Lock lock = new ReentrantLock();

    private SendModule sendModule;
    private Context context;

    /**
     * Built per task, so the expiry limit is re-read from config each cycle.
     */
    private Filter filter = new ExpiredReportFilter();
    private List<PendingReport> reports;

    public ReportSendTask(SendModule sendModule, Context context) {
        this.sendModule = sendModule;
        this.context = context;
    }

    @Override
    public void run() {
        lock.lock();

        try {
            // Saving first means the new report is only delivered from the database and survives a
            // failed send.
            saveAndLoad();
            sendPending();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    private void saveAndLoad() {
        if (sendModule != null) {
            ReportDatabase.getInstance().insert(PendingReport.create(sendModule));
        }

        reports = ReportDatabase.getInstance().queryAll();

        filter.filter(reports); // remove expired

    }

    private void sendPending()  {
        if (reports == null || reports.isEmpty()) {
            return;
        }

        // A failed send makes a row eligible for expiry, since lastSendTime is now non-zero.
        for (PendingReport report : reports) {
            boolean success = SendService.getInstance().sendRequest(null,
                    System.currentTimeMillis(),
                    report.businessType,
                    report.eventId,
                    report.sendFlag,
                    report.sendContent,
                    report.aggregationType,
                    null);

            LogUtils2.v("YKMotuReport", "ExecuteProcess id:" + report.id + " success:" + success);
            if (success) {
                ReportDatabase.getInstance().delete(report);
            } else {
                ReportDatabase.getInstance().update(report.markSent());
            }
        }
    }
}
