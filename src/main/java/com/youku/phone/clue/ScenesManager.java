/*
 * Holds the scene configuration that decides whether spans are whitelisted and sampled, and parks
 * spans and reports that arrive too early. startInit loads stored or built-in scenes on a
 * background task, then sets initialized and replays spans queued by addUnInitCache. An online
 * result passed to updateConfig, or a 10 second timeout, opens the unknown-scene queue and replays
 * those spans and Reporter's unknown-scene reports. Each queue is guarded by its own
 * AtomicBoolean, used both as the flag and as the lock, so a span is either queued before the flag
 * flips or resolved directly after it.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScenesManager {
    /**
     * Built-in fallback scenes, used when there is no saved timestamp or the database returns
     * nothing. They are also the comparison base in saveScenesConfig when configSource is not 1.
     */
    private static final Map<String, ScenesController> hardCodedScenes;
    /**
     * Drawn once when the class loads: a draw below 5 from nextInt(10000) puts the whole process
     * on full sampling for every scene.
     */
    static final boolean randomWhole;
    /**
     * Live lookup table for every sampling decision; filled by refreshRuntimeScenes and read from
     * several threads, hence the synchronized wrapper.
     */
    static Map<String, ScenesController> runtimeScenes;
    static AtomicBoolean initialized;
    /**
     * Flips to true once, in flushUnInitCaches; after that addUnInitCache refuses and spans
     * resolve immediately.
     */
    static final AtomicBoolean unInitQueueOpen;
    static final AtomicBoolean refreshDone;
    /**
     * Flips to true on the first flushUnKnowCaches, whether that comes from a new online config or
     * from the timeout.
     */
    static final AtomicBoolean unKnowQueueOpen;
    /**
     * Set when Reporter.unknownSceneReports is replayed; once it is true, events for unknown
     * scenes are reported as discards instead of being held.
     */
    static final AtomicBoolean reportQueueOpen;
    /**
     * Guarded by configLock so the timeout and saveScenesConfig agree on whether new scenes may
     * still enter runtimeScenes.
     */
    private static volatile boolean orangeTimedOut;
    private static final Object configLock;
    // 1 = loaded from database, 2 = loaded from hard-coded defaults
    static int configSource;
    private static final ConcurrentLinkedQueue<Span> unInitCaches;
    private static final ConcurrentLinkedQueue<Span> unKnowCaches;

    static {
        hardCodedScenes = new HashMap<String, ScenesController>();
        randomWhole = ClueUtils.nextInt(10000) < 5;
        ScenesManager.runtimeScenes = Collections.synchronizedMap(new HashMap<String, ScenesController>());
        ScenesManager.initialized = new AtomicBoolean(false);
        unInitQueueOpen = new AtomicBoolean(false);
        refreshDone = new AtomicBoolean(false);
        unKnowQueueOpen = new AtomicBoolean(false);
        reportQueueOpen = new AtomicBoolean(false);
        ScenesManager.orangeTimedOut = false;
        configLock = new Object();
        ScenesManager.configSource = 0;
        unInitCaches = new ConcurrentLinkedQueue<Span>();
        unKnowCaches = new ConcurrentLinkedQueue<Span>();
        final ScenesController hCodeConfig1 = new ScenesController("CLUE_ACTIVITY_LIFECYCLE", true, 50);
        final ScenesController hCodeConfig2 = new ScenesController("ykBOOT", true, 50);
        final ScenesController hCodeConfig3 = new ScenesController("apkUpdate", true, 50);
        final ScenesController hCodeConfig4 = new ScenesController("playerPage", true, 200);
        ScenesManager.hardCodedScenes.put(hCodeConfig1.scenes, hCodeConfig1);
        ScenesManager.hardCodedScenes.put(hCodeConfig2.scenes, hCodeConfig2);
        ScenesManager.hardCodedScenes.put(hCodeConfig3.scenes, hCodeConfig3);
        ScenesManager.hardCodedScenes.put(hCodeConfig4.scenes, hCodeConfig4);
    }

    static boolean isSceneUnknown(final String scenes) {
        // A scene counts as known if runtimeScenes has it, or, when isDpHookAllReport is on, if
        // its name starts with clueDP. Example: "clueDPx" with the switch on is known even without
        // a controller; with the switch off it stays unknown until a controller arrives.
        return (!ClueConfig.isDpHookAllReport() || scenes == null || !scenes.startsWith("clueDP")) && !ScenesManager.runtimeScenes.containsKey(scenes);
    }

    static boolean addUnKnowCache(final Span span) {
        // Checking the flag and offering under the same lock that flushUnKnowCaches takes means no
        // span can be queued after the queue has been drained.
        synchronized (ScenesManager.unKnowQueueOpen) {
            if (!ScenesManager.unKnowQueueOpen.get()) {
                ScenesManager.unKnowCaches.offer(span);
                return true;
            }
            return false;
        }
    }

    static boolean addUnInitCache(final Span span) {
        // Same check-and-offer under lock as addUnKnowCache, paired with the drain in
        // flushUnInitCaches.
        synchronized (ScenesManager.unInitQueueOpen) {
            if (!ScenesManager.unInitQueueOpen.get()) {
                ScenesManager.unInitCaches.offer(span);
                return true;
            }
            return false;
        }
    }

    // Returns null before init, otherwise true only when the scene is known and the span is not blacklisted.
    static Boolean isSpanBlocked(final String scenes, final String span) {
        if (!ScenesManager.initialized.get()) {
            return null;
        }
        final ScenesController controller = ScenesManager.runtimeScenes.get(scenes);
        // A null blacklist blocks no span name.
        return controller != null && (controller.spanBlackList == null || !controller.spanBlackList.contains(span));
    }

    public static Boolean isScenesWhite(final String scenes) {
        if (!ScenesManager.initialized.get()) {
            return null;
        }
        final ScenesController controller = ScenesManager.runtimeScenes.get(scenes);
        // Returning null before init lets spans tell "not decided" from "not white"; an unknown
        // scene is white only under the clueDP rule.
        return (controller == null) ? (ClueConfig.isDpHookAllReport() && scenes != null && scenes.startsWith("clueDP")) : controller.isWhite;
    }

    public static boolean isScenesHit(final String scenes) {
        // Full sampling overrides per-scene permits and applies even to scenes that have no
        // controller.
        if (ScenesManager.randomWhole || ClueConfig.isForceWhole()) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue.Scenes", scenes + " hit! Whole Line");
            }
            return true;
        }
        final int randomHit = ClueUtils.nextInt(1000);
        final ScenesController controller = ScenesManager.runtimeScenes.get(scenes);
        if (controller != null) {
            // A draw below hitPermit hits: with permit 50, a draw of 49 hits and a draw of 50
            // misses.
            final boolean ret = randomHit < controller.hitPermit;
            if (ClueConfig.isDebug()) {
                Log.d("Clue", "[scenes: " + scenes + "] hitPermit: " + controller.hitPermit + " randomHit: " + randomHit + " , isScenesHit: " + ret);
            }
            return ret;
        }
        if (ClueConfig.isDpHookAllReport() && scenes != null && scenes.startsWith("clueDP")) {
            return true;
        }
        if (ClueConfig.isDebug()) {
            Log.e("Clue", "Scenes: " + scenes + " not found.");
        }
        return false;
    }

    static void updateConfig(final String result) {
        final List<ScenesController> list = ClueUtils.parseScenes(result);
        // A null parse result keeps the current configuration and leaves the unknown-scene queue
        // closed, so only the timeout can open it in that case.
        if (list == null) {
            if (ClueConfig.isDebug()) {
                Log.d("Clue", "parse online config fail, no need update.");
            }
            return;
        }
        saveScenesConfig(list);
    }

    static void startInit() {
        // Call order matters. The load task ends in onScenesReady, and the online fetch runs
        // alongside it. The delayed task opens the unknown-scene queue if no online config has
        // done so within 10000 ms.
        AsyncExecutorHolder.execute(new Runnable() {
            @Override
            public void run() {
                List<ScenesController> config = null;
                // The database is read only when a saved timestamp exists. If it yields nothing,
                // the built-in scenes below are used and configSource ends as 2.
                if (!TextUtils.isEmpty((CharSequence)ClueOnlineConfigLoader.getSavedTimestamp())) {
                    config = new ArrayList<ScenesController>(ClueConfigDatabase.getInstance().queryScenes(null).values());
                    ScenesManager.configSource = 1;
                    if (ClueConfig.isDebug()) Log.e("Clue", "load config from database.");
                }
                if (config == null || config.isEmpty()) {
                    config = new ArrayList<ScenesController>(ScenesManager.hardCodedScenes.values());
                    ScenesManager.configSource = 2;
                    if (ClueConfig.isDebug()) Log.e("Clue", "load config from hardCode.");
                }

                // runtimeScenes must be filled before onScenesReady sets initialized, or replayed
                // spans would still see an empty table.
                refreshRuntimeScenes(config);
                DeviceSamplingManager.init();
                onScenesReady();
            }
        });

        ClueOnlineConfigLoader.fetchOnlineConfig();

        AsyncExecutorHolder.executeDelay(new Runnable() {
            @Override
            public void run() {
                // Once this is set under configLock, saveScenesConfig stops adding new scenes to
                // runtimeScenes, though they are still saved to the database.
                synchronized (ScenesManager.configLock) {
                    ScenesManager.orangeTimedOut = true;
                }
                // Skipped if an online config has already opened the queue.
                if (!ScenesManager.unKnowQueueOpen.get()) {
                    flushUnKnowCaches();
                    if (ClueConfig.isDebug()) {
                        Log.e("Clue", "timeout after 10s, orange not arrive.");
                    }
                }
            }
        }, 10000L);
    }

    private static void refreshRuntimeScenes(final List<ScenesController> configs) {
        if (configs != null) {
            for (final ScenesController controller : configs) {
                // Entries are put one by one, not replaced as a whole, so scenes absent from
                // configs stay in runtimeScenes.
                ScenesManager.runtimeScenes.put(controller.scenes, controller);
                Log.d("Clue", "refresh to ControllerMap " + controller);
            }
        }
    }

    private static void flushUnInitCaches() {
        final ArrayList<Span> waitUpdate;
        // Snapshot, clear and open happen in one locked step, so spans created afterwards skip the
        // queue and spans replayed below cannot be queued here again.
        synchronized (ScenesManager.unInitQueueOpen) {
            waitUpdate = new ArrayList<Span>(ScenesManager.unInitCaches);
            ScenesManager.unInitCaches.clear();
            ScenesManager.unInitQueueOpen.set(true);
        }
        for (final Span span : waitUpdate) {
            if (span == null) {
                continue;
            }
            // A replayed span whose scene is still unknown moves to the unknown-scene queue
            // instead of resolving without a controller.
            if (isSceneUnknown(span.scenes) && !ScenesManager.unKnowQueueOpen.get() && addUnKnowCache(span)) {
                if (ClueConfig.isDebug()) {
                    Log.e("Clue", "push Scenes: " + span.scenes + " to unKnowScenesControllerCaches.");
                }
            }
            else {
                span.resolveSampling();
            }
        }
    }

    private static void onScenesReady() {
        // initialized must be true before the replay; otherwise isScenesWhite and isSpanBlocked
        // would keep returning null for the replayed spans.
        ScenesManager.initialized.set(true);
        flushUnInitCaches();
        Reporter.flushPending();
        if (ClueConfig.isDebug()) {
            Log.e("Clue", "unInit Scenes caches has refreshed.");
        }
    }

    private static void flushUnKnowCaches() {
        final ArrayList<Span> waitUpdate;
        // Same drain-and-open step as flushUnInitCaches; a second call finds the queue empty
        // because addUnKnowCache refuses once the flag is set.
        synchronized (ScenesManager.unKnowQueueOpen) {
            waitUpdate = new ArrayList<Span>(ScenesManager.unKnowCaches);
            ScenesManager.unKnowCaches.clear();
            ScenesManager.unKnowQueueOpen.set(true);
        }
        for (final Span span : waitUpdate) {
            span.resolveSampling();
        }
        final ArrayList<Reporter.ReportCache> waitUpdate2;
        // Reports for unknown scenes held in Reporter.unknownSceneReports are drained, and the
        // report flag opened, under their own lock before being replayed.
        synchronized (ScenesManager.reportQueueOpen) {
            waitUpdate2 = new ArrayList<Reporter.ReportCache>(Reporter.unknownSceneReports);
            Reporter.unknownSceneReports.clear();
            ScenesManager.reportQueueOpen.set(true);
        }
        for (final Reporter.ReportCache task : waitUpdate2) {
            task.run();
        }
        if (ClueConfig.isDebug()) {
            Log.e("Clue", "unKnow Scenes caches has refreshed.");
        }
    }

    private static void saveScenesConfig(final List<ScenesController> latestScenesConfig) {
        Map<String, ScenesController> comparedScenesMap;
        // The comparison base is whatever startInit loaded from: the stored scenes for a database
        // start, otherwise the built-in scenes.
        if (ScenesManager.configSource == 1) {
            comparedScenesMap = ClueConfigDatabase.getInstance().queryScenes(null);
        }
        else {
            comparedScenesMap = ScenesManager.hardCodedScenes;
        }
        final Map<String, ScenesController> latestScenesMap = ClueUtils.toSceneMap(latestScenesConfig);
        final List<ScenesController> rstList = new ArrayList<ScenesController>();
        final List<ScenesController> rstList2 = new ArrayList<ScenesController>();
        synchronized (ScenesManager.configLock) {
            for (final ScenesController controller : latestScenesConfig) {
                final ScenesController comparedController = comparedScenesMap.get(controller.scenes);
                // On a database start, scenes identical to the stored copy are neither applied nor
                // rewritten.
                if (ScenesManager.configSource == 1 && controller.equals(comparedController)) {
                    continue;
                }
                // Only scenes new to both the comparison base and runtimeScenes go live now, and
                // only before the timeout. Changed existing scenes are saved for the database path
                // of startInit but keep their loaded values in runtimeScenes. Example: a new scene
                // arriving before the timeout is added at once, while the same scene arriving
                // after the timeout is only written to the database.
                if (!ScenesManager.orangeTimedOut && comparedController == null && ScenesManager.runtimeScenes.get(controller.scenes) == null) {
                    rstList.add(controller);
                    if (ClueConfig.isDebug()) {
                        Log.e("Clue", "receive new scene:" + controller + " , update to runtime config.");
                    }
                }
                rstList2.add(controller);
            }
        }
        refreshRuntimeScenes(rstList);

        // Runs after the new scenes are live, so queued spans with those scenes resolve as known.
        flushUnKnowCaches();

        boolean rst = true;
        boolean rst2 = true;
        for (final ScenesController controller2 : rstList2) {
            // Stops at the first scene that fails to save; a return of 0 or less counts as
            // failure.
            if (ClueConfigDatabase.getInstance().saveScene(controller2, null) <= 0) {
                rst = false;
                break;
            }
        }
        // Every scene in the comparison base that is missing from the latest config is deleted, so
        // with a built-in base the database is asked to delete built-in names. A negative return
        // counts as failure.
        for (final String scenes : comparedScenesMap.keySet()) {
            if (!latestScenesMap.containsKey(scenes) && ClueConfigDatabase.getInstance().deleteScene(scenes) < 0) {
                rst2 = false;
                break;
            }
        }
        // The outcome is only logged; nothing is retried or rolled back.
        if (rst && rst2) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "success updated sp file!");
            }
        }
        else if (ClueConfig.isDebug()) {
            Log.e("Clue", "update sp file failed!");
        }
    }

    /**
     * Text for the yc_hitPermit tag. The forced and random full-sampling checks come first, so
     * they hide the per-scene permit.
     */
    static String describeHitPermit(final String s) {
        if (ClueConfig.isForceWhole()) {
            return "forceWhole";
        }
        if (ScenesManager.randomWhole) {
            return "randomWhole";
        }
        final ScenesController controller = ScenesManager.runtimeScenes.get(s);
        return (controller != null) ? (controller.hitPermit + "") : "unKnow";
    }
}
