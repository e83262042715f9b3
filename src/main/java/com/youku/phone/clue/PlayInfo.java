/*
 * Supplies one shared root span whose overridden operations all do nothing and whose id is the
 * constant "fake". The holder class builds the instance lazily on the first getInstance call, and
 * class initialization makes that creation thread-safe. Tags, logs, ids and status passed to it
 * are discarded.
 */
package com.youku.phone.clue;

import android.util.Log;

import java.util.Map;

/**
 * 空操作的 Trace 单例，所有调用均不生效
 */
public final class PlayInfo extends RootSpan implements FakeTraceable {

    private static final class FakeTraceHolder {
        static final PlayInfo instance = new PlayInfo("fake", null);
    }

    static PlayInfo getInstance() {
        return FakeTraceHolder.instance;
    }

    /**
     * The tagBuilder argument is ignored and null goes to RootSpan. When ClueConfig.isDebug() is
     * true, creation is logged, which happens once because the holder builds a single instance.
     */
    private PlayInfo(String code, TagBuilder tagBuilder) {
        super(code, null);
        if (ClueConfig.isDebug()) {
            Log.e("Clue", "FakeTrace: " + code);
        }
    }

    @Override
    public void end() {

    }

    @Override
    void start() {

    }

    @Override
    public void addTags(Map<String, String> tags) {

    }

    @Override
    public void addTag(String key, String value) {

    }

    @Override
    protected String generateId() {
        return "fake";
    }

    @Override
    protected void appendTags(Map<String, String> tags, String key, String value, String now, Constants.EventType traceType) {

    }

    @Override
    public void fillTags(Map<String, String> tags, String targetKey) {

    }

    @Override
    public void setServerTraceId(String serverTraceId) {

    }

    @Override
    public void setRelationTraceId(String r) {

    }

    @Override
    public void logWithTags(String stage, Map<String, String> args) {

    }

    @Override
    public void log(String stage) {

    }

    @Override
    public void finish(Status status) {

    }
}
