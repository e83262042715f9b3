/*
 * Keeps the player informed of the audio output route and output latency while media plays.
 * Lifecycle callbacks post message 4353 to a handler built on the given handler's looper. Handling
 * it runs checkHeadSetAndUpdateLatency, which reports the mode and latency and then schedules
 * itself again, forming a polling loop. onPause and onStop remove pending checks. onPlay and
 * onStop add and remove this module as a HeadSetUtil listener, so route changes trigger an
 * immediate check. With a null messageHandler no handler exists and no check ever runs.
 */
package com.youku.playerservice.axp.modules;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.draralor.utils.LogUtils2;
import com.youku.playerservice.axp.player.Player2;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.HeadSetUtil;

import java.lang.reflect.Method;

public class HeadSetModule extends BaseModule implements HeadSetUtil.HeadSetListener {

    private Handler mHandler;

    public HeadSetModule(Context context, Player2 player, Handler messageHandler) {
        super(context, player);

        if (messageHandler != null) {
            // The handler runs on the supplied handler's looper, so every check executes on that
            // looper's thread.
            mHandler = new Handler(messageHandler.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // 检查耳机和延迟的消息
                    if (msg.what == 4353) {
                        checkHeadSetAndUpdateLatency();
                    }
                }
            };
        }
    }


    @Override
    public void onAdStart() {
        postCheck();
    }

    @Override
    public void onRealVideoStart() {
        postCheck();
    }

    @Override
    public void onQualityChangeFinish(boolean isOpenPreview, Object now) {
        postCheck();
    }

    @Override
    public void onStart() {
        postCheck();
    }

    @Override
    public void onPause() {
        cancelCheck();
    }

    @Override
    public void onPlay(PlayParams playParams) {
        // Registering here and removing in onStop limits route-change callbacks to the span
        // between play and stop.
        HeadSetUtil.addListener(this);
    }

    @Override
    public void onStop() {
        HeadSetUtil.removeListener(this);
        cancelCheck();
    }

    @Override
    public void onHeadSetStateChange() {
        postCheck();
    }

    private void checkHeadSetAndUpdateLatency() {
        if (mHandler != null) {
            // Clearing pending messages first keeps a single loop alive when postCheck fires while
            // a delayed check is still queued.
            mHandler.removeMessages(4353);
        }

        // Returning here skips the reschedule, so the loop ends until a later callback posts a new
        // check.
        if (!mPlayer.isStarted()) {
            return;
        }

        int latency = -1;
        final AudioManager systemService = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        /**
         * 1 bluetooth
         * 2, line
         * 0 no
         */
        int headsetMode = 0;
        //通过反射调用getOutputLatency
        try {
            final Method getOutputLatency = systemService.getClass().getMethod("getOutputLatency", int.class);
            // latency stays -1 when the method is absent or the call fails.
            latency = (Integer) getOutputLatency.invoke(systemService, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            AxpLog.playLog("device not find getOutputLatency!");
        }
        //设置bluetooth
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Bluetooth needs both a connected HEADSET profile and A2DP or SCO routing on.
            // Otherwise a wired headset gives 2, and no match leaves 0.
            if (null != bluetoothAdapter && BluetoothAdapter.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    && null != systemService && (systemService.isBluetoothA2dpOn() || systemService.isBluetoothScoOn())) {
                AxpLog.playLog("BluetoothProfile.STATE_CONNECTED setBluetoothMode true");
                headsetMode = 1;
            } else if (null != systemService && systemService.isWiredHeadsetOn()) {
                headsetMode = 2;
            }
        } catch (Exception e) {
            AxpLog.playLog("AudioManager find HeadSet Error");
        }
        //设置bluetooth headsetMode 1 bluetooth , 2 line, else
        setAudioOutputType(headsetMode);
        //设置latency
        LogUtils2.d("HeadSetModule", "checkWiredAndBluetoothHeadSet latency: " + latency + ",headsetMode:" + headsetMode);
        mPlayer.setAudioInfo(headsetMode, latency);

        //蓝牙耳机3S后再次检测，否则15S后再次检测
        if (null != mHandler) {
            if (headsetMode == 1) {
                mHandler.sendEmptyMessageDelayed(4353, 3000);
            } else {
                mHandler.sendEmptyMessageDelayed(4353, 15000);
            }
        }
    }


    /**
     * post消息检查耳机和延迟
     */
    private void postCheck() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(4353);
        }
    }

    /**
     * 移除消息
     */
    private void cancelCheck() {
        if (mHandler != null) {
            mHandler.removeMessages(4353);
        }
    }

    /**
     * 上报音频输出类型
     */
    private void setAudioOutputType(int type) {
        PlayInfo playInfo = getPlayInfo();
        // Mode 0 is never written to the play info.
        if (null == playInfo || type <= 0) {
            return;
        }
        //上报音频类型
        playInfo.putString("audioOutputType", String.valueOf(type));
    }

}
