package com.youku.playerservice.statistics.framework.base;

import com.youku.playerservice.statistics.framework.data.StatsProperties;

/**
 * Property table of one statistics record; the values come from the messages it parses.
 */
public class LivePropertyBag extends StatsProperties {

    public LivePropertyBag(int mode) {
        super(mode);
    }
}
