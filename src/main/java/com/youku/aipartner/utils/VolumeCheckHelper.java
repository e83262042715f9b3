/*
 * Shows a single toast warning when the music stream volume is at or below one seventh of its
 * maximum. register stores the activity and the audio service, then listens for volume-change
 * broadcasts. The receiver calls checkVolume for music-stream changes, and checkVolume can also be
 * called directly after register. unregister detaches the receiver so that register works again.
 */
package com.youku.aipartner.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.Toast;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.widget.YkToast;

/**
 * 检查本地音乐的音量大小,并在音量过小的时候弹出toast提示
 */
public class VolumeCheckHelper {
    private boolean receiverRegistered = false;

    private AudioManager mAudioManager;

    private Context mContext;

    private VolumeBroadcastReceiver receiver;
    private boolean volumeWarned;

    /**
     * 注册音量变化广播接收器
     */
    public void register(Activity context) {
        // Repeated registration is ignored until unregister clears the flag.
        if (receiverRegistered || context == null) {
            return;
        }

        this.mContext = context;
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // Without an audio service no receiver is registered and the flag stays false, so a later
        // call can try again.
        if (mAudioManager == null) {
            return;
        }

        receiverRegistered = true;

        // 在音量改变的时候进行判断
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        receiver = new VolumeBroadcastReceiver();
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * 检查音量的大小，在需要的地方手动调用
     */
    public void checkVolume() {
        // Does nothing until register has stored a context.
        if (mContext == null) {
            return;
        }
        // 如果音量过小就弹出提示
        float currentValue = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxValue = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float percent = currentValue / maxValue;
        // Example: with a maximum of 15, a level of 2 gives about 0.133 and warns, while 3 gives
        // 0.2 and does not. volumeWarned is never reset here, so one helper shows the toast at
        // most once.
        if (percent <= 1 / 7f && !volumeWarned) {
            volumeWarned = true;
            final YkToast mYkToast = new YkToast();
            mYkToast.configure(AppInfoProvider2.getAppContext(), "音量过小,建议调大音量", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 注销音量变化广播接收器
     */
    public void unregister() {
        if (receiver == null) {
            return;
        }
        // Errors from unregistering, such as for a receiver already removed, are swallowed so the
        // flag below is still cleared.
        try {
            mContext.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        receiverRegistered = false;
    }

    /**
     * 监听播放音量变化的广播接收器
     */
    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (!"android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                return;
            }

            int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (type == AudioManager.STREAM_MUSIC) {// 如果是本地播放音乐，
                // 检查音量
                checkVolume();
            }
        }
    }

}
