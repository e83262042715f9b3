package com.youku.mtop.downgrade;

import mtopsdk.mtop.common.MtopFinishEvent;

/**
 * Set Listener to catch response callback
 */
public interface MtopRecoverFinishListener {
    /**
     * Gets either the original finish event or one rewritten from the CDN result, plus the
     * caller's handler object.
     */
    void onRecoverFinished(MtopFinishEvent mtopFinishEvent, Object handler);
}
