/*
 * Base for traced spans: it holds a span's identity, timing, status, custom tags and the sampling
 * flags isWhite and isHit that subclasses fill in through resolveSampling. Start, log and end
 * events each follow the same path. They are cached by Reporter until ScenesManager is
 * initialized, then always passed to ClueReporterFacade, then held or discarded while the scene is
 * unknown. Finally they are sent with Reporter.sendHit when the flags allow, or reported as a
 * discard with the reason. Custom tag keys get the span name as a prefix, and their values pass
 * through TagEncoder.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Span
{
    protected final Span parent;
    protected final String name;
    protected final String id;
    /**
     * Makes finish one-shot across threads.
     */
    private final AtomicBoolean finished;
    /**
     * Per-span counter that ChildSpan uses to number its children.
     */
    protected final AtomicLong sequence;
    protected final long startTime;
    protected long endTime;
    /**
     * Stays RUNNING until finish replaces it.
     */
    protected Status status;
    /**
     * Null until resolveSampling sets it; null is treated as not hit.
     */
    protected Boolean isHit;
    protected String scenes;
    protected final Map<String, String> tags;
    /**
     * Null means not decided yet; volatile because resolveSampling can run on the background
     * executor when ScenesManager replays cached spans.
     */
    protected volatile Boolean isWhite;

    protected Span(final String name, final Span parent) {
        this.finished = new AtomicBoolean(false);
        this.sequence = new AtomicLong(0L);
        this.startTime = ClueUtils.currentTime();
        this.endTime = -1L;
        this.status = Status.RUNNING;
        this.tags = new ConcurrentHashMap<String, String>();
        this.parent = parent;
        this.name = name;
        // parent and name are assigned before generateId, since subclasses build the id from them;
        // subclass fields are not yet set at this point.
        this.id = this.generateId();
    }

    protected Span(final String name) {
        this(name, null);
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    protected abstract void resolveSampling();

    protected abstract String generateId();

    protected void appendTags(final Map<String, String> dstTags, final String threadId, final String currentActivityName, final String currentPage, final Constants.EventType eventType) {
        // Subclasses override this to add their own tags; appendTagsOptional can be called
        // directly to leave custom tags out.
        this.appendTagsOptional(dstTags, threadId, currentActivityName, currentPage, eventType, true);
    }

    protected void appendTagsOptional(final Map<String, String> dstTags, final String threadId, final String currentActivityName, final String currentPage, final Constants.EventType eventType, final boolean appendCustomTags) {
        dstTags.put("yc_id", this.id);
        dstTags.put("yc_name", this.name);
        dstTags.put("yc_status", this.status.name());
        dstTags.put("yc_thread", threadId);
        dstTags.put("yc_process", ClueTracer.process);
        dstTags.put("yc_processName", ClueTracer.processName);
        dstTags.put("yc_page", currentActivityName);
        dstTags.put("yc_lastPage", currentPage);
        dstTags.put("yc_hitPermit", ScenesManager.describeHitPermit(this.scenes));
        dstTags.put("yc_eventType", eventType.name());
        if (!TextUtils.isEmpty((CharSequence)ClueConfig.getTestPipe())) {
            dstTags.put("yc_testPipe", ClueConfig.getTestPipe());
        }
        // Custom tags are added last and overwrite any earlier entry with the same key.
        if (appendCustomTags) {
            dstTags.putAll(this.tags);
        }
    }

    public void addTag(final String key, final String value) {
        if (!TextUtils.isEmpty((CharSequence)key) && !TextUtils.isEmpty((CharSequence)value)) {
            // Example: on span "load", addTag("url", "a=b") stores "load#url" mapped to "a%3Db";
            // an empty key or value is dropped.
            this.tags.put(this.name + "#" + key, TagEncoder.encodeTagValue(value));
        }
    }

    @Deprecated
    public void addTags(final Map<String, String> tags) {
        // Uses the same name prefix and encoding as addTag, through appendCustomTags.
        this.appendCustomTags(this.tags, tags);
    }

    public void log(final String log) {
        final Map<String, String> copyTags = new HashMap<String, String>();
        // A fresh map, so logWithTags always gets a non-null customTags.
        this.logWithTags(log, copyTags);
    }

    public void logWithBuilder(final String log, final TagBuilder tagBuilder) {
        if (tagBuilder == null) {
            this.log(log);
            return;
        }
        // snapshot freezes the builder, so later puts on it are ignored.
        this.logWithTags(log, tagBuilder.snapshot());
    }

    @Deprecated
    public void logWithTags(final String log, final Map<String, String> customTags) {
        final long time = ClueUtils.currentTime();
        // Before init the event is cached; if Reporter refuses the cache, the event is reported
        // straight away below.
        if (!ScenesManager.initialized.get()) {
            final Reporter.ReportCache cache = new Reporter.ReportCache(this, Constants.EventType.LOG);
            cache.logName = log;
            cache.time = ClueUtils.currentTime();
            cache.tags = customTags;
            if (Reporter.cacheUntilRefreshed(cache)) {
                if (ClueConfig.isDebug()) {
                    Log.e("Clue", "push Scenes: " + this.scenes + " to unInitScenesReporterCache.");
                }
                return;
            }
        }
        this.reportLog(log, time, Thread.currentThread().getName(), ClueTracer.getCurrentActivityName(), ClueTracer.getCurrentActivityAndPage(), customTags);
    }

    void reportLog(final String log, final long time, final String threadId, final String activityName, final String pageName, final Map<String, String> customTags) {
        // The facade always gets the event, whatever the sampling outcome below.
        ClueReporterFacade.reportEventWithDuration(this, threadId, activityName, pageName, time, log, customTags);
        // While the scene is unknown and the report queue is closed, the event is held, or run at
        // once if cacheUntilQueueOpen refuses it. Once the queue has opened, an unknown scene
        // means the event is dropped with a discard report.
        if (ScenesManager.isSceneUnknown(this.scenes)) {
            if (!ScenesManager.reportQueueOpen.get()) {
                final Reporter.ReportCache cache = new Reporter.ReportCache(this, Constants.EventType.LOG);
                cache.logName = log;
                cache.time = time;
                cache.tags = customTags;
                if (Reporter.cacheUntilQueueOpen(cache)) {
                    if (ClueConfig.isDebug()) {
                        Log.e("Clue", "push Scenes: " + this.scenes + " to unKnowScenesReporterCaches.");
                    }
                }
                else {
                    cache.run();
                }
            }
            else {
                this.reportDiscard(Constants.EventType.LOG, "yc_discard_by_unKnow", "");
            }
            return;
        }
        // Logs need only isWhite; unlike start and end, isHit is not checked.
        if (this.isWhite != null && this.isWhite) {
            final Map<String, String> baseTags = new HashMap<String, String>();
            this.appendLogTags(baseTags, log, time, threadId, activityName, pageName);
            // Custom tags are written after the standard ones and carry the span-name prefix.
            this.appendCustomTags(baseTags, customTags);
            Reporter.sendHit(this.scenes, baseTags);
        }
        else {
            if (ClueConfig.isDebug()) {
                Log.d("Clue", "[Log] scenes: " + this.scenes + (this.isNotWhitelistedChild() ? (" name: " + this.name) : "") + " not in whitelist.");
            }
            this.reportDiscard(Constants.EventType.LOG, "yc_discard_by_isWhite", log);
        }
    }

    /**
     * Builds a diagnostic hit that carries the reason; a flag that is still null is sent as the
     * text "null".
     */
    protected void reportDiscard(final Constants.EventType eventType, final String message, final String logMessage) {
        final HashMap<String, String> discardTags = new HashMap<String, String>();
        discardTags.put("yc_openClue", ClueConfig.isOpenClue() + "");
        discardTags.put("yc_name", this.name);
        discardTags.put("yc_processName", ClueTracer.processName);
        discardTags.put("yc_isSceneInvalid", ScenesManager.isSceneUnknown(this.scenes) + "");
        discardTags.put("yc_hitPermit", ScenesManager.describeHitPermit(this.scenes));
        discardTags.put("yc_isHit", this.isHit + "");
        discardTags.put("yc_isWhite", this.isWhite + "");
        discardTags.put("yc_eventType", eventType.name());
        discardTags.put("yc_innerReporterMessage", message);
        discardTags.put("yc_innerReporterLogMessage", logMessage);
        Reporter.sendSdkHit(discardTags);
    }

    /**
     * Used only in debug text. It is true for a child span when scenes are not loaded, the scene
     * has no controller, or the child's name is blacklisted, and always false for other spans.
     */
    private boolean isNotWhitelistedChild() {
        if (this instanceof ChildSpan) {
            final Boolean spanWhite = ScenesManager.isSpanBlocked(this.scenes, this.name);
            return spanWhite == null || !spanWhite;
        }
        return false;
    }

    /**
     * Public entry that fills tags2Append as a log event would, using the current time, thread and
     * pages, without sending anything.
     */
    public void fillTags(final Map<String, String> tags2Append, final String log) {
        this.appendLogTags(tags2Append, log, ClueUtils.currentTime(), Thread.currentThread().getName(), ClueTracer.getCurrentActivityName(), ClueTracer.getCurrentActivityAndPage());
    }

    private void appendLogTags(final Map<String, String> dstTags, final String logMsg, final long logTime, final String threadId, final String currentActivityName, final String currentPage) {
        if (dstTags == null) {
            return;
        }
        dstTags.put("yc_logTime", logTime + "");
        // An empty or null message is recorded as EMPTY_LOG.
        dstTags.put("yc_logMsg", TextUtils.isEmpty((CharSequence)logMsg) ? "EMPTY_LOG" : logMsg);
        this.appendTags(dstTags, threadId, currentActivityName, currentPage, Constants.EventType.LOG);
    }

    void appendCustomTags(final Map<String, String> dstTags, final Map<String, String> customTags) {
        if (dstTags == null) {
            return;
        }
        // Null or empty input leaves dstTags untouched.
        if (customTags == null || customTags.isEmpty()) {
            return;
        }
        try {
            for (final String key : customTags.keySet()) {
                if (TextUtils.isEmpty((CharSequence)key)) {
                    continue;
                }
                final String value = customTags.get(key);
                // Entries with an empty key or value are skipped; kept keys get the span-name
                // prefix, as in addTag.
                if (TextUtils.isEmpty((CharSequence)value) || value == null) {
                    continue;
                }
                dstTags.put(this.name + "#" + key, TagEncoder.encodeTagValue(value));
            }
        }
        catch (Throwable e) {
            final TagBuilder t = new TagBuilder();
            t.put("yc_errorMsg", "appendCustomTags; " + e.getClass().getName() + ": " + e.getMessage());
            this.logWithBuilder("TAG_ERROR", t);
            Log.e("Clue", "appendCustomTags error!", e);
        }
    }

    void start() {
        // Before init the START event is cached; if Reporter refuses it, the event is reported
        // now.
        if (!ScenesManager.initialized.get() && Reporter.cacheUntilRefreshed(new Reporter.ReportCache(this, Constants.EventType.START))) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "push Scenes: " + this.scenes + " to unInitScenesReporterCache.");
            }
            return;
        }
        this.reportStart(Thread.currentThread().getName(), ClueTracer.getCurrentActivityName(), ClueTracer.getCurrentActivityAndPage());
    }

    void reportStart(final String threadId, final String currentActivityName, final String currentPage) {
        ClueReporterFacade.reportEvent(this, threadId, currentActivityName, currentPage);
        if (ScenesManager.isSceneUnknown(this.scenes)) {
            if (!ScenesManager.reportQueueOpen.get()) {
                final Reporter.ReportCache cache = new Reporter.ReportCache(this, Constants.EventType.START);
                if (Reporter.cacheUntilQueueOpen(cache)) {
                    if (ClueConfig.isDebug()) {
                        Log.e("Clue", "push Scenes: " + this.scenes + " to unKnowScenesReporterCaches.");
                    }
                }
                else {
                    cache.run();
                }
            }
            else {
                this.reportDiscard(Constants.EventType.START, "yc_discard_by_unKnow", "");
            }
            return;
        }
        // Start and end are sent only when both isWhite and isHit are true; a null flag counts as
        // false.
        if (this.isWhite != null && this.isWhite) {
            if (this.isHit != null && this.isHit) {
                final Map<String, String> baseTags = new HashMap<String, String>();
                baseTags.put("yc_startTime", this.startTime + "");
                this.appendTags(baseTags, threadId, currentActivityName, currentPage, Constants.EventType.START);
                Reporter.sendHit(this.scenes, baseTags);
            }
            else {
                if (ClueConfig.isDebug()) {
                    Log.d("Clue", "[Start] scenes: " + this.scenes + " mismatch sampling.");
                }
                this.reportDiscard(Constants.EventType.START, "yc_discard_by_isHit", "");
            }
        }
        else {
            if (ClueConfig.isDebug()) {
                Log.d("Clue", "[Start] scenes: " + this.scenes + (this.isNotWhitelistedChild() ? (" name: " + this.name) : "") + " not in whitelist.");
            }
            this.reportDiscard(Constants.EventType.START, "yc_discard_by_isWhite", "");
        }
    }

    public void end() {
        this.finish(Status.SUCCESS);
    }

    public void finish(final Status endStatus) {
        // The first call wins: a later end or finish with any status returns here, so calling
        // end() and then finish with another status leaves status SUCCESS.
        if (this.finished.getAndSet(true)) {
            return;
        }
        // A null status still marks the span finished, so no later call can report it.
        if (endStatus == null) {
            return;
        }
        ClueTracer.removeTraceable(this);
        // endTime and status are set on the span before any caching, so a cached END event refers
        // to a span that already holds them.
        this.endTime = ClueUtils.currentTime();
        this.status = endStatus;
        if (!ScenesManager.initialized.get() && Reporter.cacheUntilRefreshed(new Reporter.ReportCache(this, Constants.EventType.END))) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "push Scenes: " + this.scenes + " to unInitScenesReporterCache.");
            }
            return;
        }
        this.reportEnd(Thread.currentThread().getName(), ClueTracer.getCurrentActivityName(), ClueTracer.getCurrentActivityAndPage());
    }

    void reportEnd(final String threadId, final String currentActivityName, final String currentPage) {
        ClueReporterFacade.reportEventEnd(this, threadId, currentActivityName, currentPage);
        if (ScenesManager.isSceneUnknown(this.scenes)) {
            if (!ScenesManager.reportQueueOpen.get()) {
                final Reporter.ReportCache cache = new Reporter.ReportCache(this, Constants.EventType.END);
                if (Reporter.cacheUntilQueueOpen(cache)) {
                    if (ClueConfig.isDebug()) {
                        Log.e("Clue", "push Scenes: " + this.scenes + " to unKnowScenesReporterCaches.");
                    }
                }
                else {
                    cache.run();
                }
            }
            else {
                this.reportDiscard(Constants.EventType.END, "yc_discard_by_unKnow", "");
            }
            return;
        }
        if (this.isWhite != null && this.isWhite) {
            if (this.isHit != null && this.isHit) {
                final Map<String, String> baseTags = new HashMap<String, String>();
                // END carries both timestamps; endTime was set in finish.
                baseTags.put("yc_startTime", this.startTime + "");
                baseTags.put("yc_endTime", this.endTime + "");
                this.appendTags(baseTags, threadId, currentActivityName, currentPage, Constants.EventType.END);
                Reporter.sendHit(this.scenes, baseTags);
            }
            else {
                if (ClueConfig.isDebug()) {
                    Log.d("Clue", "[End] scenes: " + this.scenes + " mismatch sampling.");
                }
                this.reportDiscard(Constants.EventType.END, "yc_discard_by_isHit", "");
            }
        }
        else {
            if (ClueConfig.isDebug()) {
                Log.d("Clue", "[End] scenes: " + this.scenes + (this.isNotWhitelistedChild() ? (" name: " + this.name) : "") + " not in whitelist.");
            }
            this.reportDiscard(Constants.EventType.END, "yc_discard_by_isWhite", "");
        }
    }

    public void setServerTraceId(final String serverTraceId) {
        // Stored without the span-name prefix, so it appears in reports as yc_serverTraceId; empty
        // ids are ignored.
        if (!TextUtils.isEmpty((CharSequence)serverTraceId)) {
            if (TextUtils.isEmpty((CharSequence)serverTraceId)) {
                return;
            }
            this.tags.put("yc_serverTraceId", serverTraceId);
        }
    }

    public void setRelationTraceId(final String traceId) {
        // Stored without the span-name prefix as yc_relationTraceId; empty ids are ignored.
        if (!TextUtils.isEmpty((CharSequence)traceId)) {
            if (TextUtils.isEmpty((CharSequence)traceId)) {
                return;
            }
            this.tags.put("yc_relationTraceId", traceId);
        }
    }
}
