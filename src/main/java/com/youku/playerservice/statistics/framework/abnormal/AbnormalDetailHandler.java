package com.youku.playerservice.statistics.framework.abnormal;

import com.youku.playerservice.statistics.framework.data.StatsProperties;

/**
 * Property table of the play abnormal detail record; the values come from the messages it parses.
 */
public class AbnormalDetailHandler extends StatsProperties {

    public AbnormalDetailHandler() {
        super();
    }
}
