/*
 * Keeps the current ad report for a track and routes player ad callbacks to it. start, or play,
 * which uses index 0 and zero position and duration, creates a new report and sends its begin
 * event at once. onSeek, onStop and onError tag the current report with a play code, and stop and
 * error also end it. onAdEnd detaches the report and ends it with the given ad type.
 */
package com.youku.playerservice.statistics.track.ad;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.statistics.Track;

public class AdTracker {
    private static transient IpChange $ipChange;
    private AdPlayReport report;
    private final Track track;

    public AdTracker(Track track) {
        this.track = track;
    }

    public void play(int adType, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18401")) {
            ipChange.ipc$dispatch("18401", new Object[]{this, Integer.valueOf(adType), url});
            return;
        }
        start(adType, url, 0, 0.0d, 0.0d);
    }

    public void onSeek() {
        AdPlayReport adPlayReport;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18419")) {
            ipChange.ipc$dispatch("18419", new Object[]{this});
        } else if (this.report != null && (adPlayReport = this.report) != null) {
            // Only the code changes here; the "seek" value is reported by whichever end event
            // follows, unless stop or error overwrites it first.
            adPlayReport.setPlayCode(AdPlayReport.PlayCode.SEEK);
        }
    }

    public void start(int adType, String url, int index, double position, double duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18405")) {
            ipChange.ipc$dispatch("18405", new Object[]{this, Integer.valueOf(adType), url, Integer.valueOf(index), Double.valueOf(position), Double.valueOf(duration)});
            return;
        }
        // Any previous report is replaced without an end event being sent for it.
        this.report = new AdPlayReport(this.track);
        this.report.setUrl(url);
        this.report.setIndex(index);
        this.report.setPosition(position);
        this.report.setDuration(duration);
        this.report.begin(adType);
    }

    public void onAdEnd(int adType) {
        AdPlayReport adPlayReport;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18397")) {
            ipChange.ipc$dispatch("18397", new Object[]{this, Integer.valueOf(adType)});
            return;
        }
        // The field is cleared before end is called, so later seek, stop or error callbacks no
        // longer reach this report.
        if (this.report != null) {
            adPlayReport = this.report;
            this.report = null;
        } else {
            adPlayReport = null;
        }
        if (adPlayReport != null) {
            adPlayReport.end(adType);
        }
    }

    public void onStop() {
        AdPlayReport adPlayReport;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18422")) {
            ipChange.ipc$dispatch("18422", new Object[]{this});
        } else if (this.report != null && (adPlayReport = this.report) != null) {
            adPlayReport.setPlayCode(AdPlayReport.PlayCode.STOP);
            // The report stays attached after finishing. A later onAdEnd calls end again, but its
            // ended flag makes that call send nothing.
            adPlayReport.finish();
        }
    }

    public void onError() {
        AdPlayReport adPlayReport;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18413")) {
            ipChange.ipc$dispatch("18413", new Object[]{this});
        } else if (this.report != null && (adPlayReport = this.report) != null) {
            adPlayReport.setPlayCode("error");
            adPlayReport.finish();
        }
    }
}
