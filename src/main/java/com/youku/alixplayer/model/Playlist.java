/*
 * Keeps periods in the order they were added, in a list that getPeriodList hands out directly,
 * beside a map of tags by string key.
 */
package com.youku.alixplayer.model;

import com.youku.alixplayer.IPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The periods the player plays in order, with tags the app hangs on it.
 */
public class Playlist implements IPlaylist<Period> {

    private final List<Period> mPeriodList = new ArrayList<>();
    private final Map<String, Object> mTags = new HashMap<>();

    public void addPeriod(Period period) {
        mPeriodList.add(period);
    }

    @Override
    public List<Period> getPeriodList() {
        // Returns the live list, not a copy, so BasePlaylistSource.changePeriod replaces entries
        // in place through it.
        return mPeriodList;
    }

    public void setTag(String key, Object value) {
        mTags.put(key, value);
    }

    public Object getTag(String key) {
        return mTags.get(key);
    }
}
