/*
 * Enumerates where a history entry came from, each source with a numeric id. getSource scans all
 * constants and falls back to DEFAULT_VIDEO, so id 5 yields DEFAULT_VIDEO.
 */
package com.youku.playhistory.data;

public enum Source {
    DEFAULT_VIDEO(0),
    PAID_VIDEO(1),
    NOTIFY_VIDEO(2),
    ALI_VIDEO(20),
    LIVE_VIDEO(101),
    NCR(201);

    Source(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    private int mId;

    public static Source getSource(int name) {
        for (Source source : Source.values()) {
            if (source.mId == name) {
                return source;
            }
        }

        return DEFAULT_VIDEO;
    }
}
