/*
 * Times one speech interaction as a Flow named speech and, when it ends, reports its stage
 * durations and outcome as a custom analytics event. onFlutterResume marks a RESUME label and then
 * calls finishSuccess; on a successful end, onEnd measures from the asr start point to that label.
 * Callers fill the public fields beforehand so reportUtEvent can include them, along with the
 * failure fields and status inherited from Flow. The report is logged at error level under the
 * SpeechMonitor tag and sent with its null entries removed.
 */
package com.yc.module.common.searchv2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.flow.Duration;
import com.yc.sdk.base.flow.Flow;
import com.yc.sdk.base.flow.MarkPoint;
import com.yc.sdk.base.flow.Point2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpeechFlow extends Flow implements IFlutterResume {

    private transient static IpChange $ipChange;

    public interface TargetPage {
        String player = "player";
    }

    public String actionType;
    public Point2 resumeState;
    public String targetPage;
    public String nluSuccess;
    public boolean playerStayValid;
    public String playerShowId;
    public String rawText;
    private long totalTime;

    /**
     * Registers the three stage names that reportUtEvent later reads back through findDuration.
     */
    public SpeechFlow() {
        super("speech");
        durationNames.add("asr");
        durationNames.add("AnalysisRequest");
        durationNames.add("nlu_action_time");
    }

    @Override
    protected void onEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21671")) {
            ipChange.ipc$dispatch("21671", new Object[]{this});
            return;
        }
        // After super.onEnd, total time is computed only for END_SUCCESS, while the event is
        // reported for every outcome, failures included.
        super.onEnd();

        if (status.equals("END_SUCCESS")) {
            computeTotalTime();
        }

        reportUtEvent();
    }

    private void computeTotalTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21668")) {
            ipChange.ipc$dispatch("21668", new Object[]{this});
            return;
        }
        MarkPoint asr;
        long start;
        // Example: asr starts at 1000 ms and the RESUME label sits at 3500 ms, so totalTime is
        // 2500; this needs resumeState from onFlutterResume and a recorded asr start point.
        asr = findStartPoint("asr");
        start = asr.time;
        totalTime = resumeState.time - start;
    }

    public void reportUtEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21680")) {
            ipChange.ipc$dispatch("21680", new Object[]{this});
            return;
        }
        HashMap<String, String> stats = new HashMap<>();
        putFlowTime(stats, "asr", "asr_time");
        putFlowTime(stats, "AnalysisRequest", "nlu_time");
        putFlowTime(stats, "nlu_action_time", "nlu_action_time");
        // Zero, the default when computeTotalTime did not run, leaves total_time out of the event.
        if (totalTime != 0) {
            stats.put("total_time", String.valueOf(totalTime));
        }
        // player_stay_vaild is sent only when the target is the player page; a null target skips
        // it.
        if (targetPage != null && targetPage.equals(TargetPage.player)) {
            stats.put("player_stay_vaild", String.valueOf(playerStayValid));
        }

        stats.put("error_stage", failExtra);
        stats.put("error_msg", failMsg);
        stats.put("error_code", failReason);
        stats.put("is_success", String.valueOf(status.equals("END_SUCCESS")));
        stats.put("player_showid_from", playerShowId);
        stats.put("raw_text", rawText);
        stats.put("target_page", targetPage);
        stats.put("action_type", actionType);
        stats.put("is_nlu_success", nluSuccess);
        stats.put("enableSearch2Player", String.valueOf(AppPreferences.isEnableSearch2Player()));

        // Nulls are removed through the iterator, because removing through the map during
        // iteration throws ConcurrentModificationException; the log and the event see only
        // non-null values.
        Iterator<Map.Entry<String, String>> iterator = stats.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue() == null) {
                iterator.remove();
            }
        }

        logStats(stats);
        ServiceManager.getService(IUTBase.class).utCustomEvent("speech_technology_page",
                19999, "speech", null, stats);
    }

    private void logStats(HashMap<String, String> stats) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21677")) {
            ipChange.ipc$dispatch("21677", new Object[]{this, stats});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("语音交互系统埋点(ms):");
        for (Map.Entry<String, String> entry : stats.entrySet()) {
            sb.append("\n");
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
        }
        Logger2.error("SpeechMonitor", sb.toString());
    }

    /**
     * Example: an asr stage lasting 800 ms puts asr_time 800; a stage with no recorded duration
     * adds no key.
     */
    private void putFlowTime(HashMap<String, String> sb, String flowName, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21665")) {
            ipChange.ipc$dispatch("21665", new Object[]{this, sb, flowName, name});
            return;
        }
        Duration t = findDuration(flowName);
        if (t != null) {
            sb.put(name, String.valueOf(t.time));
        }
    }

    @Override
    public void onFlutterResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21674")) {
            ipChange.ipc$dispatch("21674", new Object[]{this});
            return;
        }
        // resumeState is stored before finishSuccess so the end handling can read its time.
        resumeState = addLabel("RESUME");
        finishSuccess();
    }

}
