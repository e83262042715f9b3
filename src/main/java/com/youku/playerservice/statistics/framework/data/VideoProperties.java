package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.CommonPropertyBag;

/**
 * Adds nothing; all state and behaviour come from CommonPropertyBag.
 */
public class VideoProperties extends CommonPropertyBag {

    public VideoProperties() {
        super();
    }
}
