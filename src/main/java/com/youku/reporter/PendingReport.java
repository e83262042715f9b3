/*
 * A send payload plus the bookkeeping needed to retry it from the database: a row key, when it was
 * first queued, when it was last tried and how many tries failed.
 */
package com.youku.reporter;

import com.alibaba.ha.bizerrorreporter.module.SendModule;

import java.util.UUID;

public class PendingReport extends SendModule {
    public String id;

    public long beginSendTime;
    public long lastSendTime;
    public int sendCount;

    /**
     * Used by ReportDatabase.queryAll, which fills every field from a row.
     */
    public PendingReport() {

    }

    public PendingReport(SendModule sendModule) {
        // Random key that delete and update match rows on.
        this.id = UUID.randomUUID().toString();
        this.sendContent = sendModule.sendContent;
        this.businessType = sendModule.businessType;
        this.aggregationType = sendModule.aggregationType;
        this.eventId = sendModule.eventId;
        this.sendFlag = sendModule.sendFlag;
    }

    public static PendingReport create(SendModule sendModule) {
        PendingReport report = new PendingReport(sendModule);
        report.resetSendState();
        return report;
    }

    /**
     * lastSendTime 0 marks "never tried", which ExpiredReportFilter relies on to keep the report.
     */
    private PendingReport resetSendState() {
        this.beginSendTime = System.currentTimeMillis();
        this.lastSendTime = 0;
        this.sendCount = 0;
        return this;
    }

    /**
     * Only changes the object; callers persist it with ReportDatabase.update.
     */
    public PendingReport markSent() {
        this.lastSendTime = System.currentTimeMillis();
        this.sendCount += 1;
        return this;
    }
}
