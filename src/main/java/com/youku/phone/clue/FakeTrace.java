package com.youku.phone.clue;

import java.util.Map;

/** The trace handed out while tracing is off or a trace cannot be made: it records and reports nothing. */
public final class FakeTrace extends RootSpan implements FakeTraceable {
    private static final FakeTrace INSTANCE = new FakeTrace();

    private FakeTrace() {
        super("FakeTrace", null);
    }

    public static FakeTrace getInstance() {
        return INSTANCE;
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
