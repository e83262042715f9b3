/*
 * Pair of an int event type and a param map, both set once in the constructor; the one-argument
 * constructor leaves the map null, so readers of getParam must handle null.
 */
package com.youku.xadsdk.playerad.model;

import java.util.Map;

/**
 * An event of a player ad: its type and optional params.
 */
public class AdEvent {
    private final int mType;
    private final Map<String, Object> mParam;

    public AdEvent(int type) {
        this(type, null);
    }

    public AdEvent(int type, Map<String, Object> param) {
        mType = type;
        mParam = param;
    }

    public int getType() {
        return mType;
    }

    public Map<String, Object> getParam() {
        return mParam;
    }

    @Override
    public String toString() {
        return "AdEvent{type=" + mType + ", param=" + mParam + "}";
    }
}
