/*
 * Bridges text-to-speech and speech recognition services to Weex JavaScript. The constructor
 * registers a TTS player callback and a recognizer listener, and destroy removes the same two
 * objects, so an instance hears events only between those calls. startASR stores one success and
 * one fail callback, checks the record-audio permission and starts recognition. The listener later
 * reports a parsed result or an error code through them, and each callback fires at most once
 * before it is cleared. TTS playback lowers background volume when it starts and restores it when
 * it ends, with both changes posted to the main thread.
 */
package com.yc.module.weex.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;
import com.yc.sdk.business.inls.ISpeechRecognizerService;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionCompat;

public class VoiceModule extends WXModule implements Destroyable {

    public static final String MODULE_NAME = "Voice";
    public static final String TAG = "VoiceModule";
    /**
     * Pending callbacks for the current recognition: each startASR call replaces them, and they
     * are nulled after first use inside the synchronized invoke methods.
     */
    private JSCallback asrSuccessCallback;
    private JSCallback asrFailCallback;
    private Handler mMainHandler;
    /**
     * Code sent to the fail callback when the user denies the record-audio permission request.
     */
    private static final int NO_RECORDING_PERMISSION = 504;
    private ISpeechRecognizerListener iSpeechRecognizerListener = new ISpeechRecognizerListener() {
        @Override
        public void onTaskFailed(String taskId, int statusCode) {
            // Passes the recognizer's status code to JavaScript unchanged, as the code field.
            invokeFail(statusCode);
        }

        @Override
        public void onRecognizedCompleted(String msg, int resultCode) {
            invokeSuccess(msg);
            SdkServiceLocator.getSound().resumeBgVolume();
        }

        @Override
        public void onStartFailNoPermisson() {
            // Reports 560 when recognition cannot start for lack of permission, which differs from
            // the 504 sent when the permission request itself is denied.
            invokeFail(560);
        }

        @Override
        public void onChannelClosed(String taskId, int statusCode) {

        }

        @Override
        public void onRecognizedResultChanged(String msg, int resultCode) {

        }

        @Override
        public void onRecognizedStarted() {

        }

        @Override
        public void onVoiceData(byte[] buffer, int length) {

        }

        @Override
        public void onVoiceVolume(int volume) {

        }
    };
    private AudioPlayerCallback audioPlayerCallback = new AudioPlayerCallback() {
        @Override
        public void playStart() {
            // Volume changes always run on the main looper, whatever thread the TTS service calls
            // back on.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    SdkServiceLocator.getSound().reduceBgVolume();
                }
            });
        }

        @Override
        public void playOver() {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    SdkServiceLocator.getSound().resumeBgVolume();
                }
            });
        }
    };
    private int PERMISSION_REQUEST = 1;
    private int REQUEST_CODE_SETTING = PERMISSION_REQUEST + 1;

    public VoiceModule() {
        Logger2.debug(TAG, "VoiceModule() called");
        ServiceManager.getService(IPlayTTSService.class).addAudioPlayerCallback(audioPlayerCallback);
        ServiceManager.getService(ISpeechRecognizerService.class).addSpeechRecognizerListener(iSpeechRecognizerListener);
        // The callbacks above are registered before this handler is assigned, so runOnUIThread
        // must tolerate a null handler.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @JSMethod(uiThread = false)
    public void startTTS(JSONObject options) {
        Logger2.debug(TAG, "startTTS: " + this);
        if(options != null){
            // fastjson returns null for a missing text key, so playTTS then receives null.
            ServiceManager.getService(IPlayTTSService.class).playTTS(options.getString("text"));
        }
    }

    @JSMethod(uiThread = false)
    public void stopTTS() {
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
    }

    @JSMethod(uiThread = false)
    public void startASR(JSCallback successCallback, JSCallback failCallback) {
        // Overwriting the stored pair means an earlier, unfinished recognition reports to this
        // call's callbacks instead.
        asrSuccessCallback = successCallback;
        asrFailCallback = failCallback;
        Context context = mWXSDKInstance.getContext();
        // Recognition starts right away when the permission check passes without a request
        if (PermissionCompat.newRequest(context, new String[]{"android.permission.RECORD_AUDIO"}).withCallback(new IPermissionCallBack() {
            @Override
            public void onGranted() {
                ServiceManager.getService(ISpeechRecognizerService.class).startASR(context);
            }

            @Override
            public void onDenied() {
                invokeFail(NO_RECORDING_PERMISSION);
            }
        }).request()) {
            ServiceManager.getService(ISpeechRecognizerService.class).startASR(context);
        }
    }

    private synchronized void invokeSuccess(String result) {
        if (asrSuccessCallback != null && result != null) {
            // The recognizer message must be JSON text; after the first result the callback is
            // cleared, so later results for the same session are ignored.
            JSONObject jsonObject = JSONObject.parseObject(result);
            asrSuccessCallback.invoke(jsonObject);
            asrSuccessCallback = null;
        }
    }

    private synchronized void invokeFail(int result) {
        if (asrFailCallback != null) {
            // Example: a denied permission sends {"code":504}; only the fail callback is cleared,
            // while the success callback stays set until startASR replaces it.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", result);
            asrFailCallback.invoke(jsonObject);
            asrFailCallback = null;
        }
    }

    @JSMethod(uiThread = false)
    public void stopASR() {
        ServiceManager.getService(ISpeechRecognizerService.class).stopASR();
    }

    @JSMethod(uiThread = false)
    public void cancelASR() {
        ServiceManager.getService(ISpeechRecognizerService.class).cancelASR();
    }

    private void runOnUIThread(Runnable runnable) {
        // A post made before the constructor assigns the handler is dropped rather than run.
        if (mMainHandler != null) {
            mMainHandler.post(runnable);
        }
    }

    @Override
    public void destroy() {
        Logger2.debug(TAG, "destroy() called");
        // Removes the exact listener instances added in the constructor, so the services stop
        // calling this module once its Weex instance is destroyed.
        ServiceManager.getService(IPlayTTSService.class).removeAudioPlayerCallback(audioPlayerCallback);
        ServiceManager.getService(ISpeechRecognizerService.class).removeSpeechRecognizerListener(iSpeechRecognizerListener);
    }
}
