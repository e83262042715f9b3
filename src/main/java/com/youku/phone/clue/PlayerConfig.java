/*
 * Supplies one shared child span whose overridden operations all do nothing and whose id is the
 * constant "fake". The holder class builds it lazily on the first getInstance call, with a null
 * parent passed to ChildSpan; class initialization makes that creation thread-safe.
 */
package com.youku.phone.clue;

import android.util.Log;

import java.util.Map;

/**
 * 空操作的 Span 单例，所有调用均不生效
 */
public final class PlayerConfig extends ChildSpan implements FakeTraceable {

    private static final class FakeSpanHolder {
        static final PlayerConfig instance = new PlayerConfig("fake", null);
    }

    static PlayerConfig getInstance() {
        return FakeSpanHolder.instance;
    }

    /**
     * Only the holder calls this constructor, so the debug log line appears once. The parent
     * constructor still runs with code "fake" and a null parent.
     */
    private PlayerConfig(String code, Span parent) {
        super(code, parent);
        if (ClueConfig.isDebug()) {
            Log.e("Clue", "FakeSpan: " + code);
        }
    }

    @Override
    public void end() {

    }

    @Override
    void start() {

    }

    @Override
    protected String generateId() {
        return "fake";
    }

    @Override
    protected void appendTags(Map<String, String> tags, String key, String value, String now, Constants.EventType eventType) {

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

    @Override
    public void addTags(Map<String, String> tags) {

    }

    @Override
    public void addTag(String key, String value) {

    }

    /**
     * Ignores both arguments, like every other override here, so no tags are ever copied out of
     * this span.
     */
    @Override
    public void fillTags(Map<String, String> tags, String now) {

    }
}
