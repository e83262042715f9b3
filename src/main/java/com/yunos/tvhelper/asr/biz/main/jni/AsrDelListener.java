/*
 * Wraps a caller's AsrListener so that callbacks raised on any thread are delivered again on the
 * thread whose Looper the internal Handler is bound to. Each callback stores its kind as a MsgType
 * ordinal in arg1, puts its arguments in arg2 or obj, and posts the Message. handleMessage unpacks
 * it and calls the matching method on the wrapped listener. One lock object is held both while
 * posting and while delivering.
 */
package com.yunos.tvhelper.asr.biz.main.jni;

import android.os.Handler;
import android.os.Message;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

public class AsrDelListener implements AsrListener {
    /**
     * Returns null rather than a wrapper when given a null listener, so every wrapper has a
     * non-null mUserListener.
     */
    public static AsrDelListener create(AsrListener listener) {
        AsrDelListener ret = null;

        if (listener != null) {
            ret = new AsrDelListener();
            ret.mUserListener = listener;
        }

        return ret;
    }

    private AsrDelListener() {
    }

    private enum MsgType {
        recognizing_result,
        voice_volume,
        start_recording,
        stop_recording;
    }

    private AsrListener mUserListener;
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * runs create. That thread must have a Looper, or construction throws.
     */
    private ThreadSwitchHandler mThreadSwitchHandler = new ThreadSwitchHandler(this);
    private Object mLocker = new Object();

    @Override
    public void onRecognizingResult(int finish, RecogResult recogResult) {
        synchronized (mLocker) {
            Message msg = mThreadSwitchHandler.obtainMessage();
            msg.arg1 = MsgType.recognizing_result.ordinal();
            msg.arg2 = finish;
            // The RecogResult reference is passed as is, not copied, so the producer must not
            // change it before it is delivered.
            msg.obj = recogResult;
            mThreadSwitchHandler.sendMessage(msg);
        }
    }

    @Override
    public void onVoiceVolume(int volume) {
        synchronized (mLocker) {
            Message msg = mThreadSwitchHandler.obtainMessage();
            msg.arg1 = MsgType.voice_volume.ordinal();
            msg.arg2 = volume;
            mThreadSwitchHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStartRecording() {
        synchronized (mLocker) {
            Message msg = mThreadSwitchHandler.obtainMessage();
            msg.arg1 = MsgType.start_recording.ordinal();
            mThreadSwitchHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStopRecording() {
        synchronized (mLocker) {
            Message msg = mThreadSwitchHandler.obtainMessage();
            msg.arg1 = MsgType.stop_recording.ordinal();
            mThreadSwitchHandler.sendMessage(msg);
        }
    }

    // 切换到 MSG 工作线程
    private static class ThreadSwitchHandler extends Handler {
        public ThreadSwitchHandler(AsrDelListener holder) {
            mThis = holder;
        }

        private AsrDelListener mThis;

        private String tag() {
            return LogEx.tag(this);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Maps the ordinal in arg1 back to its MsgType, for example 1 to voice_volume. A value
            // outside the enum would throw here, before the try block.
            MsgType msgType = MsgType.values()[msg.arg1];

            try {
                synchronized (mThis.mLocker) {
                    if (MsgType.recognizing_result == msgType) {
                        mThis.mUserListener.onRecognizingResult(msg.arg2, (RecogResult)msg.obj);
                    } else if (MsgType.voice_volume == msgType) {
                        mThis.mUserListener.onVoiceVolume(msg.arg2);
                    } else if (MsgType.start_recording == msgType) {
                        mThis.mUserListener.onStartRecording();
                    } else if (MsgType.stop_recording == msgType) {
                        mThis.mUserListener.onStopRecording();
                    } else {
                        LogEx.e(tag(), "invalid msg type");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
