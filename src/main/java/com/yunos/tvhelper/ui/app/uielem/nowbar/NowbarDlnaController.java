/*
 * Watches a DLNA device for playback started elsewhere and, when that playback carries usable
 * metadata, takes it over as a projection in the TRACKING scene. The constructor registers a
 * connectivity listener. When a connection is available, the listener registers the device-list
 * and projection listeners. When it is lost, or closeObj runs, tracking stops and both listeners
 * are removed. A device-list change with a selected device resets that state and starts tracking
 * the device. The tracking listener filters each result and then calls proj().start; when a
 * projection request starts, the same teardown runs again.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.ConnectivityType;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.app.dlna.DevListManager;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaMetadataInfo;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReqBuilder;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjScene;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccMode;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaTrackingResult;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaDevsListener;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaTrackingListener;

/**
 * The owner must call closeObj when done with this object; it removes the connectivity
 * registration made in the constructor and runs the teardown.
 */
class NowbarDlnaController {

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * Connectivity drives registration, so the device and projection listeners are attached only
     * while a connection is reported.
     */
    private ConnExDef.IConnExListener connExListener = new ConnExDef.IConnExListener() {

        @Override
        public void onConnExAvailable(ConnectivityType type, boolean isWifiAp) {
            Logger2.i(tag(), "hit");
            DlnaApiBu.api().devs().registerListener(devsListener);
            DlnaApiBu.api().proj().registerListener(mDlnaProjListener);
        }

        @Override
        public void onConnExUnavailable() {
            Logger2.i(tag(), "hit");
            // Tracking is stopped before the listeners are removed. This method is also reached
            // from closeObj, onDevsChanged and onProjReqStart, so it can run when the listeners
            // are already gone.
            DlnaApiBu.api().tracking().stop();
            DlnaApiBu.api().proj().unregisterListenerIf(mDlnaProjListener);
            DlnaApiBu.api().devs().unregisterListenerIf(devsListener);
        }};

    private IDlnaDevsListener devsListener = new IDlnaDevsListener() {
        @Override
        public void onDevsChanged() {
            // Nothing happens when no device is selected. Otherwise the teardown first stops any
            // earlier tracking and removes both listeners, including this one, and then tracking
            // starts on the selected device.
            Client dev = DevListManager.getInstance().getSelectedDev();
            if (null != dev) {
                connExListener.onConnExUnavailable();
                startTracking(dev);
            }
        }
    };

    private IDlnaProjListener mDlnaProjListener = new IDlnaProjListener() {
        @Override
        public void onProjReqStart() {
            Logger2.i(tag(), "hit");
            // Once any projection request starts, tracking stops and the listeners are removed, so
            // the tracker does not issue more requests while that projection is being set up.
            connExListener.onConnExUnavailable();
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {
        }

        @Override
        public void onProjExit(DlnaProjExitReason reason) {
        }

        @Override
        public void onProjSucc(DlnaProjSuccReason reason, DlnaProjSuccMode mode) {
        }

        @Override
        public void onProjReqResult(int code) {
        }
    };

    // 跟踪优酷投屏视频播放
    private IDlnaTrackingListener trackingListener = new IDlnaTrackingListener() {
        // Returns without projecting when any check fails: a tp_seq query parameter, empty
        // metadata, metadata that fails to parse or lacks a projection mode or definition, or a
        // projection state other than IDLE.
        @Override
        public void onTrackingResult(Client dev, @NonNull DlnaTrackingResult result) {
            // 播放的视频有可能不是优酷视频

            Preconditions.check(StringUtils2.isValidStr(result.uri));

            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical
            // URIs, which is why only that exception is caught here.
            try {
                Uri retUri = Uri.parse(result.uri);
                // 解析 uri
                // uri 中带有 tp_seq 参数时不处理
                String tpSeq = retUri.getQueryParameter("tp_seq");
                if (StringUtils2.isValidStr(tpSeq)) {
                    Logger2.w(tag(), "not youku uri");
                    return;
                }

                // 目前只使用 metadata 识别是否我们的视频
                if (!StringUtils2.isValidStr(result.metadata)) {
                    Logger2.w(tag(), "no metadata");
                    return;
                }

                DlnaMetadataInfo md = DlnaApiBu.api().metadata().parseMetadata(result.metadata);
                if (null == md) {
                    Logger2.w(tag(), "parse metadata failed");
                    return;
                }

                if (null == md.mProjMode) {
                    Logger2.w(tag(), "null proj mode");
                    return;
                }

                if (! StringUtils2.isValidStr(md.mDefinition)) {
                    Logger2.w(tag(), "null proj definition");
                    return;
                }

                // md 解析成功，则证明是视频播放的数据

                if (Logger2.isLoggable(LogExDef.LogLvl.INFO)) {
                    Logger2.i(tag(), "parse metadata: "
                            + md.toString());
                }

                // 我们不接受在已有投屏的情况下发起的投屏请求
                if (DlnaProjStat.IDLE != DlnaApiBu.api().proj().stat()) {
                    return;
                }

                Logger2.i(tag(), "commit tracking proj req");

                // Duration stays 0 for live streams. Otherwise the first positive source wins:
                // first the metadata, then the URL duration parameter scaled by 1000 (duration=90
                // gives 90000; a missing parameter falls back to 0), then the DLNA value, which is
                // used as it is.
                int duration = 0;

                // 非直播时，依次使用 metadata、url、dlna 中的播放时长
                if (! md.mProjMode.mIsLive) {
                    duration = md.mDuration;
                    if (duration > 0) {
                        Logger2.i(tag(), "use metadata duration: " + duration);
                    }
                    else {
                        duration = StringUtils2.toInt(retUri.getQueryParameter("duration"),
                                0) * 1000;
                        if (duration > 0) {
                            Logger2.i(tag(), "use url duration: " + duration);
                        } else {
                            duration = result.duration;
                            Logger2.i(tag(), "use dlna duration: " + duration);
                        }
                    }
                }

                // The request is built from the tracked URI and the parsed metadata, with the
                // scene set to TRACKING.
                DlnaApiBu.api().proj().start(
                        new DlnaProjReqBuilder()
                                .setDev(dev)
                                .setUrl(result.uri)
                                .setMode(md.mProjMode)
                                .setScene(DlnaProjScene.TRACKING)
                                .setTitle(md.mTitle)
                                .setVid(md.mVid)
                                .setShowTitle(md.mShowTitle)
                                .setShowId(md.mShowId)
                                .setDuration(duration)
                                .setDefinition(md.mDefinition)
                                .setLang(md.mLang)
                                .build()
                );
            } catch (UnsupportedOperationException e) {
                Logger2.e(tag(), "UnsupportedOperationException: "
                        + e.toString());
            }
        }

        @Override
        public void onTrackingFailed(Client dev) {
            // A failure is only logged; tracking is not restarted here.
            if (Logger2.isLoggable(LogExDef.LogLvl.WARN)) {
                Logger2.w(tag(), "hit, dev: " + dev.toString());
            }
        }
    };

    /**
     * Only the connectivity listener is registered here; the other listeners are added once
     * onConnExAvailable fires.
     */
    NowbarDlnaController() {
        Logger2.i(tag(), "hit");
        ConnExManager.getInstance().register(connExListener);
    }

    /**
     * Unregisters first, then runs the teardown directly, because no connectivity callback arrives
     * after unregistering.
     */
    void closeObj() {
        Logger2.i(tag(), "hit");
        ConnExManager.getInstance().unregister(connExListener);
        connExListener.onConnExUnavailable();
    }

    /**
     * Both the device and an IDLE projection state are enforced with Preconditions.check before
     * tracking starts.
     */
    private void startTracking(Client dev) {
        Preconditions.check(null != dev);
        Logger2.i(tag(), "hit");
        Preconditions.check(DlnaProjStat.IDLE == DlnaApiBu.api().proj().stat());
        DlnaApiBu.api().tracking().start(dev, trackingListener);
    }
}
