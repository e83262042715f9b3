package com.youku.phone.clue;

import java.util.Map;

/** The child span handed out under a fake parent or while tracing is off: it records and reports nothing. */
public final class FakeSpan extends ChildSpan implements FakeTraceable {
    private static final FakeSpan INSTANCE = new FakeSpan();

    private FakeSpan() {
        super("FakeSpan", null);
    }

    public static FakeSpan getInstance() {
        return INSTANCE;
    }

    @Override
    protected String generateId() {
        return "FakeSpan";
    }

    @Override
    protected void resolveSampling() {
    }

    @Override
    public void addTag(String key, String value) {
    }

    @Override
    public void addTags(Map<String, String> tags) {
    }

    @Override
    public void logWithTags(String log, Map<String, String> customTags) {
    }

    @Override
    public void finish(Status endStatus) {
    }
}
