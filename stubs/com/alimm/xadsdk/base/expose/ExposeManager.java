// Stand-in for the ad exposure service: the ad service is not rebuilt, so the monitors of an
// event are looked up and logged, and no monitor url is called.
package com.alimm.xadsdk.base.expose;

import android.util.Log;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.MonitorInfo;

import java.util.List;

/**
 * Sends the third-party monitors of an ad event ("imp", "click", "play_end", "interact_imp" ...).
 * Every entry takes the bid, the event, and two flags: whether the event may repeat for the same
 * bid, and whether the ad was played offline.
 */
public class ExposeManager {
    private static final String TAG = "ExposeManager";

    /** Ad event. */
    public void a(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    /** Interaction event. */
    public void b(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void sendEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void reportEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void handleExposeEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void reportExposure(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void reportMonitor(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void sendExpose(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void sendExposeEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void expose(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void exposeCustom(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void sendClickEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void sendInteractionEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    public void reportInteractEvent(BidInfo bidInfo, String event, boolean repeatable, boolean offline) {
        send(bidInfo, event, -1, repeatable, offline);
    }

    /** Effective touch point: the event is the bid's "etp_type" extend. */
    public void reportEtpExpose(BidInfo bidInfo, boolean repeatable, boolean offline) {
        send(bidInfo, bidInfo != null ? bidInfo.getExtend("etp_type") : null, -1, repeatable, offline);
    }

    /** Play progress: the monitors of "play" whose time is the second played. */
    public void sendPlayProgress(BidInfo bidInfo, int second, boolean repeatable, boolean offline) {
        send(bidInfo, "play", second, repeatable, offline);
    }

    public void sendEventAtPosition(BidInfo bidInfo, String event, int position, boolean repeatable, boolean offline) {
        send(bidInfo, event, position, repeatable, offline);
    }

    public void exposeWithPosition(BidInfo bidInfo, String event, int position, boolean repeatable, boolean offline) {
        send(bidInfo, event, position, repeatable, offline);
    }

    public void reportPlayEvent(BidInfo bidInfo, String event, int position, boolean repeatable, boolean offline) {
        send(bidInfo, event, position, repeatable, offline);
    }

    /** Position -1 takes every monitor of the event, else those whose time is the position. */
    private void send(BidInfo bidInfo, String event, int position, boolean repeatable, boolean offline) {
        if (bidInfo == null || event == null) {
            return;
        }
        List<MonitorInfo> monitors = bidInfo.getMonitorList(event);
        if (monitors == null) {
            return;
        }
        for (MonitorInfo monitor : monitors) {
            if (monitor != null && (position < 0 || monitor.getTime() == position)) {
                Log.d(TAG, "monitor " + event + " of " + bidInfo.getImpressionId() + " (repeatable = "
                        + repeatable + ", offline = " + offline + "): " + monitor.getUrl());
            }
        }
    }
}
