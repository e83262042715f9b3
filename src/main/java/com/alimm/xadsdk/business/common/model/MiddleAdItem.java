package com.alimm.xadsdk.business.common.model;

import com.youku.xadsdk.playerad.model.VideoAdItem;

/**
 * 中插广告点位, as the play info builds it: a VideoAdItem whose start is set through b().
 */
public class MiddleAdItem extends VideoAdItem {

    /**
     * Sets the start (seconds).
     */
    public void b(double start) {
        setStart(start);
    }
}
