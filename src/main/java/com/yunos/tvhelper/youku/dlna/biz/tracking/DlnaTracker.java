/*
 * Tracks what a DLNA renderer is currently playing. start picks an online device, then three
 * asynchronous queries run in a fixed chain: transport state, then media info, then duration. The
 * last step hands the gathered uri, metadata and duration to the listener, or reports failure when
 * no valid uri was found. Any query failure jumps straight to the final notification, and each
 * notification stops tracking before calling the listener. A single process-wide instance is
 * created and freed through the static methods.
 */
package com.yunos.tvhelper.youku.dlna.biz.tracking;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.youku.multiscreen.MultiScreen;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaTrackingResult;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaTracking;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaTrackingListener;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbacks;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_duration;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_mediaInfo;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_transportState;

public class DlnaTracker implements IDlnaTracking {

    /**
     * static part
     * ****************************************************************
     */

    private static DlnaTracker instance;

    public static void createInst() {
        // Only one instance may exist, so a second createInst without a freeInstIf in between
        // fails this assertion.
        Preconditions2.assertTrue(instance == null);
        instance = new DlnaTracker();
    }

    public static void freeInstIf() {
        DlnaTracker old = instance;
        if (old != null) {
            // The static field is cleared before closeObj runs, so getInstance already fails while
            // teardown is still in progress.
            instance = null;
            old.closeObj();
        }
    }

    public static DlnaTracker getInstance() {
        Preconditions2.assertTrue(instance != null);
        return instance;
    }


    /**
     * instance part
     * ****************************************************************
     */

    private Client mDev;
    private IDlnaTrackingListener listener;

    /**
     * Collects the answers of the query chain; it is replaced with a fresh object on each accepted
     * start and set to null by stop.
     */
    private DlnaTrackingResult trackResult = new DlnaTrackingResult();
    private DlnaCallbacks mCbs;

    private DlnaTracker() {
        Logger2.i(tag(), "hit");
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");
        stop();
    }

    @Override
    public boolean start(Client dev, IDlnaTrackingListener listener) {
        Preconditions2.assertTrue(dev != null);
        Preconditions2.assertTrue(listener != null);

        // Tracking already in progress is dropped first, so results from an earlier session are
        // discarded before the new device is checked.
        stop();

        boolean ok = true;
        // Only devices in the DLNA api's current list of online devices are accepted; otherwise
        // false is returned and nothing is queried.
        if (!DlnaApiBu.getApi().devs().devs().contains(dev)) {
            ok = false;
            Logger2.w(tag(), "not online dev");
        }

        if (ok) {
            mDev = dev;
            DlnaTracker.this.listener = listener;
            trackResult = new DlnaTrackingResult();

            // The queries below take no device argument, so the device is selected by its uuid
            // before the chain begins.
            MultiScreen.setCurrentClient(dev.getDeviceUuid());
            mCbs = new DlnaCallbacks();

            queryTransportState();
        }

        return ok;
    }

    @Override
    public void stop() {
        // mDev doubles as the active flag: when it is null there is nothing to stop, so repeated
        // stop calls are harmless.
        if (mDev != null) {
            Logger2.i(tag(), "hit");

            mDev = null;
            listener = null;
            trackResult = null;
            if (mCbs != null) {
                mCbs.closeObj();
                mCbs = null;
            }
        }
    }

    private void notifyTrackingResult() {
        Logger2.i(tag(), "hit");
        Preconditions2.assertTrue(mDev != null);
        // The device, listener and result are copied to locals because stop, called next, nulls
        // all three fields; stopping before the callback also leaves the tracker idle, so the
        // listener may call start again.
        final Client tmp = mDev;

        Preconditions2.assertTrue(listener != null);
        final IDlnaTrackingListener tmpListen = listener;

        Preconditions2.assertTrue(trackResult != null);
        final DlnaTrackingResult tmpResult = trackResult;

        stop();
        // Success is decided by the uri alone: a valid uri reports the result even if the duration
        // query failed, while a missing or invalid uri reports failure.
        if (StringUtils2.isValidStr(tmpResult.uri)) {
            tmpListen.onTrackingResult(tmp, tmpResult);
        }
        else {
            tmpListen.onTrackingFailed(tmp);
        }
    }

    private void queryTransportState() {
        Logger2.i(tag(), "hit");
        MultiScreen.getTransportStateAsync(new DlnaCb_transportState(mCbs) {
            @Override
            public void new_success(final String state) {
                handlePlayerState(state);
            }

            @Override
            public void new_failure(final int code) {
                // A failed query is handled as a null state string and goes through the same
                // safeValueOf path as a real answer.
                handlePlayerState(null);
            }

            private void handlePlayerState(String strPlayerState) {
                Logger2.i(tag(), "player stat: " + strPlayerState);
                final DlnaPlayerStat stat = DlnaPlayerStat.safeValueOf(strPlayerState);
                // Only a state marked successful continues to the media-info query; any other
                // state ends the chain at notifyTrackingResult.
                if (stat.mIsStatSucc) {
                    queryMediaInfo();
                }
                else {
                    notifyTrackingResult();
                }
            }
        }.callback());
    }

    private void queryMediaInfo() {
        Logger2.i(tag(), "hit");
        MultiScreen.getMediaInfoAsync(new DlnaCb_mediaInfo(mCbs) {
            @Override
            public void onMediaInfo(final String uri, final String metadata, final long dur) {
                Logger2.i(tag(), "player url: " + uri);
                Logger2.i(tag(), "player metadata: " + metadata);
                // Fields are filled only for a valid uri. With an invalid one they stay unset and
                // the final notification reports failure, but the duration query still runs.
                if (StringUtils2.isValidStr(uri)) {
                    trackResult.uri = uri;
                    trackResult.metadata = metadata;
                    // This duration is provisional: a successful duration query overwrites it, and
                    // the cast to int truncates values beyond the int range.
                    trackResult.duration = (int) dur;
                }
                else {
                    Logger2.w(tag(), "invalid uri");
                }

                queryMediaDuration();
            }

            @Override
            public void new_failure(final int code) {
                notifyTrackingResult();
            }
        }.callback());
    }

    private void queryMediaDuration() {
        Logger2.i(tag(), "hit");
        MultiScreen.getMediaDurationAsync(new DlnaCb_duration(mCbs) {
            @Override
            public void onDuration(final long lDur) {
                // If this query fails instead, the duration taken from the media info stays, and
                // the result can still succeed.
                trackResult.duration = (int)lDur;
                notifyTrackingResult();
            }

            @Override
            public void new_failure(final int code) {
                notifyTrackingResult();
            }
        }.callback());
    }


    /**
     * misc part
     * ****************************************************************
     */

    private String tag() {
        return Logger2.tag(this);
    }
}
