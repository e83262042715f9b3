/*
 * Subclass of ReportParams built through its no-argument constructor, adding nothing further.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.ReportParams;

public class PlayProperties extends ReportParams {
    public PlayProperties() {
        super();
    }
}
