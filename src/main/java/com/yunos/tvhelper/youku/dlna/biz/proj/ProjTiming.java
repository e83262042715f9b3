/*
 * Supplies the delays used by projection polling, retries and checks; where they feed Handler
 * delays they are milliseconds. Polls run every 600 ms until the first stat or progress reading is
 * ready, then every 2000 ms. The check delay and the near-end test read the live projection state
 * through DlnaApiBu.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class ProjTiming {

    static int getPlayerStatDelay() {
        return DlnaApiBu.getApi().proj().isPlayerStatReady() ? 2000 : 600;
    }

    static int getPlayerProgDelay() {
        return DlnaApiBu.getApi().proj().isPlayerProgReady() ? 2000 : 600;
    }

    /**
     * Before stat is ready the delay is 60000. Near the end it is 0. Otherwise STOPPED gives 3000
     * and NONE gives 12000, and any other stat fails the precondition.
     */
    static int getStatCheckDelay(DlnaPublic.DlnaPlayerStat stat) {
        if (!DlnaApiBu.getApi().proj().isPlayerStatReady()) {
            return 60000;
        }

        if (isProgressNearEnd()) {
            return 0;
        }

        if (DlnaPublic.DlnaPlayerStat.STOPPED == stat) {
            return 3000;
        }

        if (DlnaPublic.DlnaPlayerStat.NONE == stat) {
            return 12000;
        }

        Preconditions.checkCond(false);
        return 0;
    }

    static boolean isProgressNearEnd() {
        boolean ret = false;

        DlnaPublic.DlnaProjReq req = DlnaApiBu.getApi().proj().req();
        if (0 < req.mDuration) {
            int pos = DlnaApiBu.getApi().proj().getPlayerProgress();
            if (0 < pos) {
                // For a duration of 600000 the threshold is 540000. For 300000, which is at most
                // 380000, one third (100000) is enough. A position of 0 never counts as near the
                // end.
                if (pos >= req.mDuration * 9 / 10
                        || (req.mDuration <= 380000 && pos >= req.mDuration / 3)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    static int getTransitionDelay() {
        return 3000;
    }

    static int getSeekDelay() {
        return 2500;
    }

    static int getCloseDelay() {
        return 5000;
    }

    static int getMaxReqRetryCount() {
        // One retry means at most two start attempts per session.
        return 1;
    }

    static int getReqRetryDelay() {
        return 3000;
    }

    static int getVolumeDelay() {
        return 2000;
    }

    static int getMediaInfoDelay() {
        return 2000;
    }

    static int getDopPlayerInfoDelay() {
        return 2000;
    }

    static int getRetryWaitDelay() {
        return 4500;
    }

    static int getDefaultWaitDelay() {
        return 5000;
    }

}
