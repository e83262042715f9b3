/*
 * Holds delayed rule actions and dispatches each through RuleActionService when its end time
 * arrives. One CountDownTimer ticks every second while actions are queued. addAction starts it,
 * and it is cancelled whenever actionConfigs empties through firing or removeActionsByStop.
 * timerRunning tracks whether the ticker is active.
 */
package com.youku.smartpaysdk.util;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.Keep;

import com.youku.smartpaysdk.service.RuleActionService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TimerUtils {

    private static TimerUtils instance;
    private boolean timerRunning = false;
    /**
     * A Long.MAX_VALUE duration keeps the timer ticking each second until cancel is called.
     */
    CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long l) {
            try {
                if (actionConfigs.size() > 0) {
                    Iterator<String> it = actionConfigs.keySet().iterator();
                    ArrayList<String> removeList = new ArrayList<>();
                    while (it.hasNext()) {
                        String key = it.next();
                        TimerActionConfig config = actionConfigs.get(key);
                        // An action is due once now is within one second of endTime or past it, so
                        // it runs at most a second early; an endTime 800 ms ahead fires on this
                        // tick. A failed dispatch is logged, and the action is still removed.
                        if (Math.abs(System.currentTimeMillis() - config.endTime) <= 1000 || System.currentTimeMillis() - config.endTime >= 0) {
                            try {
                                doAction(config.params);
                            } catch (Exception ex) {
                                Log.e("TimerUtils", "doAction failed for " + key, ex);
                            }
                            removeList.add(key);
                        }
                    }
                    // Keys are removed after the scan, and the ticker is cancelled as soon as the
                    // map empties.
                    if (removeList.size() > 0) {
                        for (String key : removeList) {
                            if (actionConfigs.containsKey(key)) {
                                actionConfigs.remove(key);
                                if (actionConfigs.size() == 0 && timerRunning){
                                    countDownTimer.cancel();
                                    timerRunning = false;
                                }
                            }
                        }
                    }
                } else {
                    if (timerRunning) {
                        countDownTimer.cancel();
                        timerRunning = false;
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onFinish() {
        }
    };

    private TimerUtils() {
    }

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized TimerUtils getInstance() {
        if (instance == null){
            instance = new TimerUtils();
        }
        return instance;
    }

    private ConcurrentHashMap<String,TimerActionConfig> actionConfigs = new ConcurrentHashMap<>();

    private void doAction(JSONObject config) {
        RuleActionService.doDispatchAction(config);
    }

    /**
     * An existing key keeps its pending action and the new config is ignored. The first action
     * added starts the ticker.
     */
    public void addAction(String key, TimerActionConfig config) {
        try {
            if (actionConfigs.containsKey(key)) {
                return;
            }
            actionConfigs.put(key, config);
            if (!timerRunning) {
                countDownTimer.start();
                timerRunning = true;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Drops the entry keyed by stop and every entry whose stop label equals it. Then cancels the
     * ticker if nothing remains.
     */
    public void removeActionsByStop(String stop) {
        try {
            if (actionConfigs.containsKey(stop)) {
                actionConfigs.remove(stop);
            }
            if (actionConfigs.size() > 0) {
                Iterator<String> it = actionConfigs.keySet().iterator();
                ArrayList<String> removeList = new ArrayList<>();
                while (it.hasNext()) {
                    String key = it.next();
                    TimerActionConfig config = actionConfigs.get(key);
                    if (stop.equals(config.stop)) {
                        removeList.add(key);
                    }
                }
                if (removeList.size() > 0) {
                    for (String key : removeList) {
                        if (actionConfigs.containsKey(key)) {
                            actionConfigs.remove(key);
                            if (actionConfigs.size() == 0 && timerRunning){
                                countDownTimer.cancel();
                                timerRunning = false;
                            }
                        }
                    }
                }
            } else {
                if (timerRunning) {
                    countDownTimer.cancel();
                    timerRunning = false;
                }
            }
        } catch (Exception ex) {

        }
    }

    @Keep
    public static class TimerActionConfig implements Serializable {
        /**
         * Wall-clock time in milliseconds when the action becomes due.
         */
        public long endTime = 0;//结束时间-系统时间
        /**
         * Action JSON handed to RuleActionService when due.
         */
        public JSONObject params;
        public String start = null;
        /**
         * Stop label from the rule's timer, matched by removeActionsByStop.
         */
        public String stop = null;
    }
}
