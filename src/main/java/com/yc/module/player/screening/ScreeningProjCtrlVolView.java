/*
 * Controls the volume of an active DLNA projection. The up and down buttons change a locally held
 * volume, which is sent to the remote player and kept in step with volume updates that the player
 * reports back. A click goes through adjustVolume to applyVolume, which checks the projection
 * state, clamps and stores the value, then pushes it at once and schedules one more push a second
 * later. Each adjustment also pauses incoming sync for three seconds, so remote reports don't
 * overwrite the UI value. The host must call onActivityCreate and onActivityDestroy around use,
 * and a projection exit clears all state and pending messages.
 */
package com.yc.module.player.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yc.module.player.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

/**
 * 控制投屏视频音量大小
 */
public class ScreeningProjCtrlVolView extends FrameLayout {

    private String tag() {
        return LogEx.tag(this);
    }

    // ---------------- flags

    private boolean initialized;

    // ---------------- misc

    /**
     * UI侧当前音量
     */
    private int currentVolume;

    /**
     * UI调节音量后的一段时间内，暂停将电视端音量同步到UI，以UI为准
     */
    private boolean volumeSyncPaused;

    // ------------------------------ ctor

    public ScreeningProjCtrlVolView(Context context) {
        super(context);
    }

    public ScreeningProjCtrlVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreeningProjCtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The flag makes the button wiring run at most once per instance.
        if (initialized) {
            return;
        }
        initialized = true;

        findViewById(R.id.child_screening_proj_vol_up).setOnClickListener(volumeClickListener);
        findViewById(R.id.child_screening_proj_vol_down).setOnClickListener(volumeClickListener);
    }

    /**
     * Pair with onActivityDestroy; until this is called, remote volume reports never reach
     * currentVolume.
     */
    public void onActivityCreate() {
        DlnaApiBu.api().proj().registerListener(projListener);
    }

    public void onActivityDestroy() {
        DlnaApiBu.api().proj().unregisterListenerIf(projListener);
    }

    // ------------------------------ adjust volume

    void volumeUp(boolean isOperateByUser) {
        // Each press changes the volume by 10. The result is passed through
        // DlnaPublic.clampPercent.
        adjustVolume(10, isOperateByUser);
    }

    void volumeDown(boolean isOperateByUser) {
        adjustVolume(-10, isOperateByUser);
    }

    /**
     * The sum is not clamped here; applyVolume clamps it before storing. The pause runs even when
     * applyVolume returns early (not projecting, or no volume attribute), so incoming sync is
     * suspended for 3 s after any press.
     */
    void adjustVolume(int delta, boolean byUser) {
        applyVolume(currentVolume + delta, byUser);
        pauseVolumeSync();
    }

    /**
     * Shared by button presses (byUser true) and remote reports (byUser false); only user calls
     * push to the player. Example: the current value is 50 and up is pressed three times quickly.
     * The first press stores 60, pushes 60 and posts a 1000 ms message. The second and third
     * presses store 70 and 80 without pushing, because that message is still pending. After the
     * second passes, pushVolumeToRemote sends 80.
     */
    private void applyVolume(int volume, boolean byUser) {

        if (DlnaPublic.DlnaProjStat.PLAYING != DlnaApiBu.api().proj().stat()) {
            LogEx.w(tag(), "not in proj");
            return;
        }

        if (!DlnaApiBu.api().proj().isPlayerAttrAvail(DlnaPublic.DlnaPlayerAttr.VOLUME)) {
            LogEx.w(tag(), "volume not available");
            return;
        }

        AssertUtil.isTrue(DlnaApiBu.api().proj().isPlayerStatReady());

        // update ui
        currentVolume = DlnaPublic.clampPercent(volume);
        // Logs the requested value, before clamping.
        LogEx.d(tag(), "volume: " + volume + ", caller: " + LogEx.getCaller());

        // schedule volume change with delay
        if (byUser && !messageHandler.hasPendingMessage(MyHandler.MethodType.DELAY_SET_REMOTE_VOLUME)) {
            pushVolumeToRemote();
            messageHandler.postDelayedMessage(MyHandler.MethodType.DELAY_SET_REMOTE_VOLUME, 1000);
        }
    }

    /**
     * Cancelling before posting lets repeated presses extend the window, so sync resumes only 3 s
     * after the last adjustment.
     */
    private void pauseVolumeSync() {
        volumeSyncPaused = true;
        messageHandler.cancelMessage(MyHandler.MethodType.PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST);
        messageHandler.postDelayedMessage(MyHandler.MethodType.PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST, 3000);
    }

    private void resumeVolumeSync() {
        LogEx.i(tag(), "hit");
        volumeSyncPaused = false;
    }

    /**
     * The call is skipped when the stored value already equals the volume the player reports.
     */
    private void pushVolumeToRemote() {

        if (currentVolume != DlnaApiBu.api().proj().getPlayerVolume()) {
            LogEx.i(tag(), "hit");
            DlnaApiBu.api().proj().setVolume(currentVolume);
        }
    }

    // ------------------------------ listeners

    private OnClickListener volumeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (R.id.child_screening_proj_vol_up == v.getId()) {
                volumeUp(true);

            } else if (R.id.child_screening_proj_vol_down == v.getId()) {
                volumeDown(true);
            }
        }
    };

    /**
     * 投屏变化
     */
    private DlnaPublic.IDlnaProjListener projListener = new DlnaPublic.IDlnaProjListener() {

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {

            // 音量变化
            if (DlnaPublic.DlnaPlayerAttr.VOLUME == attr) {

                // Remote reports are dropped while a user adjustment window is open. Otherwise
                // they pass through applyVolume with byUser false, which updates only the local
                // value.
                if (!volumeSyncPaused) {
                    applyVolume(DlnaApiBu.api().proj().getPlayerVolume(), false);
                }
            }
        }

        @Override
        public void onProjReqStart() {

        }

        @Override
        public void onProjReqResult(int errorCode) {

        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {

        }

        // Zeroes the stored volume and drops both message types, so no delayed push or sync resume
        // fires after the projection ends.
        @Override
        public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {

            // 清理数据
            currentVolume = 0;
            volumeSyncPaused = false;
            messageHandler.reset();
        }
    };

    // ------------------------------ impl. handler

    private MyHandler messageHandler = new MyHandler(this);

    /**
     * Static, with an explicit owner reference. Each message carries a MethodType ordinal in what.
     * It is built with the no-argument Handler constructor, so it runs on the looper of the thread
     * that creates the view.
     */
    private static class MyHandler extends Handler {

        enum MethodType {
            PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST,    // UI音量调节后暂停同步远端音量到UI，到期后恢复同步
            DELAY_SET_REMOTE_VOLUME,                // 延迟去设置远端音量（用来与电视端做缓冲
        }

        private ScreeningProjCtrlVolView owner;

        // ------------------------------ ctor

        MyHandler(ScreeningProjCtrlVolView owner) {
            AssertUtil.isTrue(null != owner);
            this.owner = owner;
        }

        // ------------------------------ impl. handler

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Within this class only postDelayedMessage sends messages, and it always sets what to
            // an ordinal, so this index stays in range.
            MethodType mt = MethodType.values()[msg.what];

            if (MethodType.PAUSE_SYNC_VOLUME_FOR_VOLUME_ADJUST == mt) {
                owner.resumeVolumeSync();
            } else if (MethodType.DELAY_SET_REMOTE_VOLUME == mt) {
                owner.pushVolumeToRemote();
            }
        }

        // ------------------------------ impl. operation

        void postDelayedMessage(MethodType mt, int delayed, Object... args) {
            sendMessageDelayed(obtainMessage(mt.ordinal(), args), delayed);
        }

        void cancelMessage(MethodType mt) {
            removeMessages(mt.ordinal());
        }

        boolean hasPendingMessage(MethodType mt) {
            return hasMessages(mt.ordinal());
        }

        /**
         * Removes every message type; used when the projection exits.
         */
        void reset() {
            for (MethodType mt : MethodType.values()) {
                removeMessages(mt.ordinal());
            }
        }
    }
}
