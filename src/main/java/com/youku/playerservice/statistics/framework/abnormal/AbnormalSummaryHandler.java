package com.youku.playerservice.statistics.framework.abnormal;

import com.youku.playerservice.statistics.framework.data.StatsProperties;

/**
 * Property table of the play abnormal summary record; the values come from the messages it parses.
 */
public class AbnormalSummaryHandler extends StatsProperties {

    public AbnormalSummaryHandler() {
        super();
    }
}
