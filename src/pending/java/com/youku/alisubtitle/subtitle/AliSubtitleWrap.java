/*
 * Java side of a native subtitle library that the static block loads: public methods forward to
 * native_* calls, and native code calls back through the static postEventFromNative,
 * getCurrentPosition and getIpByHttpDns. Posted events go to a main-looper Handler, which turns
 * 1001 messages into SubtitleItems for the AliSubtitleCallback, passes 950 events to up to three
 * info listeners, and logs 2001 and 2002. After switchSubtitle, the next 950 event is taken as the
 * switch result: on failure the wrapper reloads mCurrentUrl, on success it adopts the new URL, and
 * listeners get the event again as 20200224. The player is static, so position queries read the
 * player last set on any instance.
 */
package com.youku.alisubtitle.subtitle;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.atlas.startup.patch.KernalBundle;
import android.text.TextUtils;

import com.youku.alisubtitle.SubtitleItem;
import com.youku.alisubtitle.log.AliSubtitleLogger;
import com.youku.alixplayer.OnInfoListener;
import com.youku.player.util.Logger;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.uplayer.HttpDns;
import com.youku.uplayer.OnCoreMsgListener;

import java.lang.ref.WeakReference;

public class AliSubtitleWrap {

    private EventHandler2 mEventHandler = null;
    /**
     * handleMessage ignores every message while this is 0, and destroySubtitle sets it back to 0.
     */
    private long mNativeContext = 0l;

    private AliSubtitleCallback mCallback = null;
    private int mFirstFontSize;
    private int mSecondFontSize;
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnInfoListener mAlixInfoListener;
    private com.youku.uplayer.OnInfoListener mInfoListener;
    private static final String TAG = "AliSubtitleWrap";
    /**
     * Static so the static getCurrentPosition can reach it; setPlayer on any instance replaces it
     * for all, and destroySubtitle on any instance clears it.
     */
    private static IBaseMediaPlayer mPlayer;
    /**
     * Cleared by the first 950 event handled after switchSubtitle; a second switch before that
     * only overwrites mSwitchingUrl.
     */
    private boolean mIsSwitchingSubtitle = false;
    /**
     * Last URL passed to setSubtitle or switched to successfully, used to restore the subtitle
     * when a switch fails. While it is empty, that fallback is skipped.
     */
    private String mCurrentUrl = "";
    /**
     * URL passed to the pending switchSubtitle; it becomes mCurrentUrl when the switch succeeds.
     */
    private String mSwitchingUrl = "";

    private static final String subtitleSoName = "ali_subtitle";
    private static final String dnautilsSoName = "dnautils";

    public AliSubtitleWrap() {
        Logger.d(TAG, "new AliSubtitleWrap");
        // The main-looper handler is created before native setup, so any event posted during or
        // after setup has a target and is handled on the UI thread.
        mEventHandler = new EventHandler2(this, Looper.getMainLooper());

        try {
            // If this throws an Exception, native_Init runs and setup is retried once; a second
            // failure is only logged.
            native_Setup(new WeakReference<AliSubtitleWrap>(this));

        } catch (Exception e) {
            try {
                native_Init();
                native_Setup(new WeakReference<AliSubtitleWrap>(this));
            } catch (Throwable e2) {
                AliSubtitleLogger.loge(TAG, "new AliSubtitleWrap failed: " + e.toString());
            }
        }
    }

    static {
        // Both branches load dnautils before ali_subtitle; a load failure is only logged, so
        // native_* calls made later can throw UnsatisfiedLinkError.
        Logger.d(TAG, "AliSubtitleWrap System.loadLibrary(" + subtitleSoName + ");");
        try {
            // in case we have patched so, use KernalBundle.loadLibrary (needs Android N)
            if (KernalBundle.nativeSoPatched && Build.VERSION.SDK_INT >= 24) {
                KernalBundle.loadLibrary(dnautilsSoName);
                KernalBundle.loadLibrary(subtitleSoName);
            } else {
                System.loadLibrary(dnautilsSoName);
                System.loadLibrary(subtitleSoName);
            }
        } catch (Throwable err) {
            AliSubtitleLogger.loge(TAG, "System.loadLibrary dnautils/" + subtitleSoName + " failed: " + err);
        }
    }

    public void setAliSubtitleCallback(AliSubtitleCallback callback) {
        this.mCallback = callback;
    }

    public void setOnCoreMsgListener(OnCoreMsgListener listener) {
        Logger.d(TAG, "AliSubtitle setOnCoreMsgListener: " + listener);
        mOnCoreMsgListener = listener;
    }

    public void setOnInfoListener(com.youku.uplayer.OnInfoListener listener) {
        Logger.d(TAG, "AliSubtitle setOnInfoListener: " + listener);
        mInfoListener = listener;
    }

    public void addOnInfoListener(OnInfoListener listener) {
        Logger.d(TAG, "AliSubtitle addOnInfoListener: " + listener);
        mAlixInfoListener = listener;
    }

    public void destroySubtitle() {
        Logger.d(TAG, "AliSubtitleWrap destroySubtitle");

        // Native stop runs first; after that the handler is removed, so postEventFromNative drops
        // later events, and pending messages are discarded.
        stopSubtitle();

        if (mPlayer != null) {
            mPlayer = null;
        }
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }

        mOnCoreMsgListener = null;
        mAlixInfoListener = null;
        mInfoListener = null;
        mCallback = null;
        mNativeContext = 0l;
    }

    public void setFontSize(int firstFontSize) {

        this.mFirstFontSize = firstFontSize;
        if (mEventHandler != null) {
            // Posts an empty 1001 event, so the callback gets an item with empty text, duration
            // -100 and the new first size; the second size keeps its last value.
            Message message = mEventHandler.obtainMessage(1001, 0, -100, "");
            mEventHandler.sendMessage(message);
        }
    }

    public void setFontSize(int firstFontSize, int secondFontSize) {

        this.mFirstFontSize = firstFontSize;
        this.mSecondFontSize = secondFontSize;

        if (mEventHandler != null) {
            // Same empty 1001 event as the one-argument overload, carrying both new sizes.
            Message message = mEventHandler.obtainMessage(1001, 0, -100, "");
            mEventHandler.sendMessage(message);
        }
    }

    public void setPlayer(IBaseMediaPlayer player) {
        Logger.d(TAG, "AliSubtitleWrap setPlayer: " + player);
        mPlayer = player;
    }

    /**
     * Each load resends options 1902 and 1903 as "1" or "0" from SubtitleConfig and forces render
     * type 0. mCurrentUrl is stored whatever native_SetSubtitle returns, so it becomes the
     * fallback for a later failed switch.
     */
    public int setSubtitle(String subtitle) {
        Logger.d(TAG, "AliSubtitleWrap SetSubtitle: " + subtitle);

        sendSubtitleMessage(1902, SubtitleConfig.isOption1902Enabled()?"1":"0");
        sendSubtitleMessage(1903, SubtitleConfig.isOption1903Enabled()?"1":"0");

        native_SetRenderType(0);

        int retval = native_SetSubtitle(subtitle);

        //重新设置字幕后，存储当前url
        mCurrentUrl = subtitle;

        return retval;
    }

    /**
     * Same sequence as setSubtitle(String), passing detailInfo to the two-argument native
     * overload.
     */
    public int setSubtitle(String subtitle, String detailInfo) {
        Logger.d(TAG, "AliSubtitleWrap SetSubtitle: " + subtitle);

        sendSubtitleMessage(1902, SubtitleConfig.isOption1902Enabled()?"1":"0");
        sendSubtitleMessage(1903, SubtitleConfig.isOption1903Enabled()?"1":"0");

        native_SetRenderType(0);

        int retval = native_SetSubtitle(subtitle, detailInfo);

        //重新设置字幕后，存储当前url
        mCurrentUrl = subtitle;

        return retval;
    }

    //ali_subtitle switchSubtitle
    public int switchSubtitle(String subtitle) {
        Logger.d(TAG, "AliSubtitleWrap switchSubtitle: " + subtitle);

        sendSubtitleMessage(1902, SubtitleConfig.isOption1902Enabled()?"1":"0");
        sendSubtitleMessage(1903, SubtitleConfig.isOption1903Enabled()?"1":"0");

        // Set before the native call, so the next 950 event is treated as the switch result.
        // mCurrentUrl is updated only once the switch succeeds.
        mSwitchingUrl = subtitle;
        mIsSwitchingSubtitle = true;
        int retval = native_SwitchSubtitle(subtitle);
        return retval;
    }

    public int startSubtitle() {
        Logger.d(TAG, "AliSubtitleWrap startSubtitle");

        int retval = native_Start();

        return retval;
    }

    public int pauseSubtitle() {

        Logger.d(TAG, "AliSubtitleWrap pauseSubtitle");

        int retval = native_Pause();
        return retval;
    }

    /**
     * Also called by destroySubtitle and by the fallback after a failed switch.
     */
    public int stopSubtitle() {

        Logger.d(TAG, "AliSubtitleWrap stopSubtitle");
        int retval = native_Stop();
        return retval;
    }

    public void setExclusiveTimeRange(String data) {

        Logger.d(TAG, "AliSubtitleWrap setExclusiveTimeRange: " + data);
        native_SetExclusiveTimeRange(data);

    }

    public int setSubtitleLibPath(String path) {

        Logger.d(TAG, "AliSubtitleWrap setSubtitleLibPath: " + path);
        return native_SetLibPath(path);

    }

    public int setSubtitleDefaultFontPath(String path) {

        Logger.d(TAG, "AliSubtitleWrap setSubtitleDefaultFontPath: " + path);
        return native_SetDefaultFontPath(path);
    }

    public int setSubtitleRenderType(int render_type) {

        Logger.d(TAG, "AliSubtitleWrap setSubtitleRenderType: " + render_type);
        return native_SetRenderType(render_type);
    }

    /**
     * setSubtitle and switchSubtitle send options 1902 and 1903 through this; the native return
     * value is passed back unchanged.
     */
    public int sendSubtitleMessage(int type, String data) {

        Logger.d(TAG, "sendSubtitleMessage, type: " + type + ", params: " + data);
        return native_SendMessage(type, data);
    }

    /**
     * postEventFromNative expects this same kind of WeakReference as its first argument, so events
     * never keep the wrapper alive.
     */
    private native void native_Setup(Object weakThis);

    private native void native_Init();

    private native int native_SetSubtitle(String fileName);

    private native int native_SetSubtitle(String fileName, String detailInfo);

    //ali_subtitle switch subtitle
    private native int native_SwitchSubtitle(String newFileName);

    private native int native_Start();

    private native int native_Stop();

    private native int native_Pause();

    private native int native_Resume();

    private native void native_SetExclusiveTimeRange(String data);

    private native int native_SetLibPath(String path);

    private native int native_SetDefaultFontPath(String path);

    private native int native_SetRenderType(int render_type);

    //ali_subtitle send message
    private native int native_SendMessage(int input, String Str);

    // Called from native code to post an event to the main-thread handler
    private static void postEventFromNative(Object weakPlayer, int what,
                                            int arg1, int arg2, Object obj) {
        // If the wrapper has been garbage-collected, the event is discarded.
        final AliSubtitleWrap weakRef = (AliSubtitleWrap) ((WeakReference) weakPlayer).get();
        if (weakRef == null) {
            return;
        }
        if (weakRef.mEventHandler != null) {
            // Sending through the main-looper handler moves handling to the main thread, whatever
            // thread native code posts from.
            Message message = weakRef.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            weakRef.mEventHandler.sendMessage(message);
        }
    }

    // Called from native code when AliSubtitle needs the video's current position
    private static int getCurrentPosition() {
        // Stays -1 when no player is set or the player throws; a negative result is logged and
        // still returned to native code.
        int tmpCurrentPosition = -1;
        try {
            if (mPlayer != null && mPlayer instanceof IBaseMediaPlayer) {
                tmpCurrentPosition = mPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, "getCurrentPosition e: " + e);
        } catch (Throwable e) {
            Logger.e(TAG, "getCurrentPosition e: " + e);
        }

        if (tmpCurrentPosition < 0) {
            AliSubtitleLogger.logi(TAG, "getCurrentPosition return failed");
        }
        return tmpCurrentPosition;
    }

    // Called from native code when AliSubtitle needs to get ip via httpdns
    private static String getIpByHttpDns(String url) {
        String ip = "";
        // The result of HttpDns is returned as-is.
        ip = HttpDns.getIpByHttpDns(url);
        Logger.d(TAG, "AliSubtitle getIpByHttpDns: " + ip);
        return ip;
    }

    /**
     * Non-static inner class: besides wrapper, it reads the outer fields directly (font sizes,
     * callback, switch state), and the constructor passes that same outer instance, so both paths
     * see one object.
     */
    private class EventHandler2 extends Handler {
        AliSubtitleWrap wrapper = null;

        public EventHandler2(AliSubtitleWrap mp, Looper looper) {
            super(looper);
            wrapper = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops all messages once mNativeContext is 0, which destroySubtitle sets.
            if (wrapper == null || wrapper.mNativeContext == 0) {
                Logger.d(TAG, "AliSubtitle went away with unhandled events");
                return;
            }

            switch (msg.what) {
                case 1001:
                    // arg2 becomes the item's duration and obj its text, with null or empty mapped
                    // to ""; font sizes come from the last setFontSize call.
                    int subtitleRenderId = msg.arg1;
                    int delayMsec = msg.arg2;
                    SubtitleItem subtitle = new SubtitleItem();
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        subtitle.text = "";
                    } else {
                        subtitle.text = (String) msg.obj;
                    }
                    Logger.d(TAG, "AliSubtitle ALI_SUBTITLE_DATA_CALLBACK: " + subtitle.text);
                    subtitle.duration = delayMsec;
                    subtitle.fontSize = mFirstFontSize;
                    subtitle.font2Size = mSecondFontSize;
                    if (mCallback != null) {
                        mCallback.onSubtitleData(subtitle);
                    }
                    break;
                // Every 950 event reaches all three listeners first; the uplayer listener takes an
                // extra trailing 0 argument, the alixplayer one does not.
                case 950:
                    Logger.d(TAG, "AliSubtitle event: " + msg.obj);

                    if (wrapper.mOnCoreMsgListener != null) {
                        Logger.d(TAG, "AliSubtitle mRef.mOnCoreMsgListener");
                        wrapper.mOnCoreMsgListener.onMsg(msg, 0);
                    }

                    if (wrapper.mInfoListener != null) {
                        Logger.d(TAG, "AliSubtitle mRef.mInfoListener");
                        wrapper.mInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, 0);
                    }

                    if (wrapper.mAlixInfoListener != null) {
                        Logger.d(TAG, "AliSubtitle mRef.mAlixInfoListener");
                        wrapper.mAlixInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }

                    Logger.d(TAG, "AliSubtitle mIsSwitchingSubtitle: " + mIsSwitchingSubtitle);
                    // Only the first 950 event after switchSubtitle is read as the switch result;
                    // it is renumbered 20200224 and sent again to the two info listeners, not to
                    // mOnCoreMsgListener.
                    if (mIsSwitchingSubtitle) {
                        msg.what = 20200224;
                        Logger.d(TAG, "AliSubtitle msg.what = " + msg.what);
                        mIsSwitchingSubtitle = false;

                        // Example: with mCurrentUrl "a" and mSwitchingUrl "b", arg1 = 3 stops,
                        // reloads "a" and restarts, leaving mCurrentUrl "a"; arg1 = 0 sets
                        // mCurrentUrl to "b".
                        int errorType = msg.arg1;
                        //开放出去的字幕规范为0代表正确，非0代表错误
                        if (errorType != 0) {
                            Logger.e(TAG, "AliSubtitle switchSubtitle failed");
                            //切换失败，则尝试切回原字幕
                            if (!TextUtils.isEmpty(mCurrentUrl)) {
                                Logger.d(TAG, "AliSubtitle switch back to mCurrentUrl: " + mCurrentUrl);
                                stopSubtitle();
                                // This reload also resends options 1902 and 1903, resets the
                                // render type and stores the same URL in mCurrentUrl again.
                                setSubtitle(mCurrentUrl);
                                startSubtitle();
                            }
                        } else {
                            mCurrentUrl = mSwitchingUrl;
                        }

                        if (wrapper.mInfoListener != null) {
                            wrapper.mInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, 0);
                        }

                        if (wrapper.mAlixInfoListener != null) {
                            wrapper.mAlixInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj);
                        }
                    }

                    break;
                // 2001 and 2002 carry text that is only logged.
                case 2001:
                    AliSubtitleLogger.logi(TAG, "AliSubtitleWrap_tlog: " + msg.obj);
                    break;
                case 2002:
                    AliSubtitleLogger.logi(TAG, "ALI_SUBTITLE_DECRYPT: " + msg.obj);
                    break;
            }
        }
    }
}
