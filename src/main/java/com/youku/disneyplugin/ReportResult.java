/*
 * Result of a coin report: empty() marks it invalid with both counts left at zero, while of()
 * stores a coin count and total and marks it valid.
 */
package com.youku.disneyplugin;

public class ReportResult {
    public boolean valid;
    public int coinCount;
    public int totalCoin;

    public static ReportResult empty() {
        return new ReportResult(false);
    }

    public static ReportResult of(int count, int total) {
        return new ReportResult(count, total);
    }

    private ReportResult(boolean valid) {
        this.valid = valid;
    }

    private ReportResult(int count, int total) {
        coinCount = count;
        totalCoin = total;
        this.valid = true;
    }

    @Override
    public String toString() {
        // The hash code lets separate instances with equal counts be told apart in logs.
        return "ReportResult" + hashCode() + " count=" + coinCount + " total" + totalCoin;
    }
}
