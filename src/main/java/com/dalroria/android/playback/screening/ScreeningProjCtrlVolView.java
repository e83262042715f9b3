/*
 * Adjusts the volume of the remote player during a DLNA projection in steps of 10, using two
 * buttons and a local copy of the volume. A tap goes through volumeAdjust to applyVolume, which
 * stores the clamped value and sends it to the remote player at most once per second through the
 * handler. Each tap also stops remote volume reports from overwriting the local copy for 3
 * seconds. When the projection exits, the local volume, the pause flag and every pending handler
 * message are cleared. onActivityCreate registers the projection listener, and onActivityDestroy
 * must be called to remove it.
 */
package com.dalroria.android.playback.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerAttr;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccMode;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener;

public class ScreeningProjCtrlVolView extends FrameLayout {
    private MyHandler mHandler = new MyHandler(this);
    //本地维护一份音量
    private int mLocalVolume;
    /**
     * True for 3 seconds after the last adjustment; while set, onUpdatePlayerAttr ignores remote
     * volume reports, so a stale remote value cannot undo taps that have not been sent yet.
     */
    private boolean mIsPauseSyncVolumeForVolumeAdjust;

    public ScreeningProjCtrlVolView(Context context) {
        super(context);
        constructor();
    }

    public ScreeningProjCtrlVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public ScreeningProjCtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private String tag() {
        return Logger.tag(this);
    }

    private boolean mOnFinishInflateCalled;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Guards against attaching the click listener twice if inflation finishes more than once.
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;

            findViewById(R.id.child_screening_proj_vol_up).setOnClickListener(mClickListener);
            findViewById(R.id.child_screening_proj_vol_down).setOnClickListener(mClickListener);
        }
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.child_screening_proj_vol_up == v.getId()) {
                volumeUp(true);
            } else if (R.id.child_screening_proj_vol_down == v.getId()) {
                volumeDown(true);
            }
        }
    };

    public void onActivityCreate() {
        DlnaApiBu.api().proj().registerListener(mProjListener);
    }

    public void onActivityDestroy() {
        DlnaApiBu.api().proj().unregisterListenerIf(mProjListener);
    }

    void volumeUp(boolean isUserAct) {
        volumeAdjust(10, isUserAct);
    }

    void volumeDown(boolean isUserAct) {
        volumeAdjust(-10, isUserAct);
    }

    void volumeAdjust(int inc, boolean isUserAct) {
        // The step is added to the local copy, not to the remote volume, so quick taps add up
        // before the remote player reports back.
        applyVolume(mLocalVolume + inc, isUserAct);
        // The pause is started even when applyVolume returned early because no projection is
        // playing.
        pauseSyncVolumeForVolumeAdjust();
    }

    private void applyVolume(int volume, boolean isUserAct) {
        // Both early returns leave mLocalVolume unchanged.
        if (DlnaApiBu.api().proj().stat() != DlnaProjStat.PLAYING) {
            Logger.w(tag(), "not in proj");
            return;
        }

        if (!DlnaApiBu.api().proj().isPlayerAttrAvail(DlnaPlayerAttr.VOLUME)) {
            Logger.w(tag(), "volume not available");
            return;
        }

        Preconditions.check(DlnaApiBu.api().proj().isPlayerStatReady());

        mLocalVolume = DlnaPublic.clampPercent(volume);
        Logger.d(tag(), "volume: " + volume + ", caller: " + Logger.callerInfo());

        if (isUserAct) {
            // Throttle: the first tap sends at once and opens a 1-second window, and later taps in
            // that window only update mLocalVolume. For example, taps at 0, 0.3 and 0.6 s starting
            // from 50 send 60 at once, and when the window closes the delayed message sends 80.
            if (mHandler.hasPending(MyHandler.MethodType.DELAY_SET_REMOTE_VOLUME)) {
                // 延迟发送设节点音量相关请求
                return;
            }

            setRemoteVolume();

            // 投屏同时只能有一个异步音量设置请求存在
            mHandler.sendDelayed(MyHandler.MethodType.DELAY_SET_REMOTE_VOLUME, 1000);
        }
    }

    private IDlnaProjListener mProjListener = new IDlnaProjListener() {

        @Override
        public void onProjReqStart() {
        }

        @Override
        public void onProjReqResult(int reqId) {
        }

        @Override
        public void onProjSucc(DlnaProjSuccReason reason, DlnaProjSuccMode mode) {
        }

        @Override
        public void onProjExit(DlnaProjExitReason reason) {
            // Clears the local copy, the sync pause and any delayed send, so nothing from the old
            // projection reaches the next one.
            mLocalVolume = 0;
            mIsPauseSyncVolumeForVolumeAdjust = false;
            mHandler.reset();
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPlayerAttr attr) {
            if (DlnaPlayerAttr.VOLUME == attr) {
                if (!mIsPauseSyncVolumeForVolumeAdjust) {
                    // Passing false only updates the local copy and never sends the value back to
                    // the remote player.
                    applyVolume(DlnaApiBu.api().proj().getPlayerVolume(), false);
                }
            }
        }
    };

    private void pauseSyncVolumeForVolumeAdjust() {
        mIsPauseSyncVolumeForVolumeAdjust = true;
        // Removing the pending message before posting a new one restarts the 3-second window, so
        // syncing resumes 3 seconds after the last tap, not the first.
        mHandler.cancel(MyHandler.MethodType.PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST);
        mHandler.sendDelayed(MyHandler.MethodType.PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST, 3000);
    }

    private void resumeSyncVolumeAfterVolumeAdjust() {
        Logger.i(tag(), "hit");
        mIsPauseSyncVolumeForVolumeAdjust = false;
    }

    private void setRemoteVolume() {
        // Skips the request when the remote player already reports the same value, for example
        // when the delayed message fires and no tap changed the volume.
        if (mLocalVolume == DlnaApiBu.api().proj().getPlayerVolume()) {
            return;
        }
        //调整音量
        Logger.i(tag(), "hit");
        DlnaApiBu.api().proj().setVolume(mLocalVolume);
    }

    /**
     * Runs on the Looper of the thread that created the view. Each message's what field is the
     * ordinal of a MethodType, and the handler holds a strong reference to the view.
     */
    public static class MyHandler extends Handler {

        enum MethodType {
            PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST,
            DELAY_SET_REMOTE_VOLUME,
        }

        private ScreeningProjCtrlVolView view;

        MyHandler(ScreeningProjCtrlVolView view) {
            Preconditions.check(null != view);
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Maps what back to the enum, which only works for messages posted through
            // sendDelayed, cancel or hasPending.
            MethodType methodType = MethodType.values()[msg.what];

            if (MethodType.PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST == methodType) {
                view.resumeSyncVolumeAfterVolumeAdjust();
            } else if (MethodType.DELAY_SET_REMOTE_VOLUME == methodType) {
                view.setRemoteVolume();
            }
        }

        void sendDelayed(MethodType methodType, int delayMs, Object... objArgs) {
            sendMessageDelayed(obtainMessage(methodType.ordinal(), objArgs),
                    delayMs);
        }

        void cancel(MethodType methodType) {
            removeMessages(methodType.ordinal());
        }

        boolean hasPending(MethodType methodType) {
            return hasMessages(methodType.ordinal());
        }

        void reset() {
            for (MethodType methodType : MethodType.values()) {
                removeMessages(methodType.ordinal());
            }
        }
    }

    private void constructor() {
    }
}
