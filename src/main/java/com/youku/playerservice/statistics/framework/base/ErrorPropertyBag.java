package com.youku.playerservice.statistics.framework.base;

import com.youku.playerservice.statistics.framework.data.StatsProperties;

/**
 * Property table of one statistics record; the values come from the messages it parses.
 */
public class ErrorPropertyBag extends StatsProperties {

    public ErrorPropertyBag() {
        super();
    }
}
