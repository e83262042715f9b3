/*
 * Runs one process-wide speech recognizer and forwards its events to a single registered listener.
 * getInstance builds the manager, which tries to create the client and recognizer at once.
 * startASR retries that creation, stops TTS, and checks that a recognizer and a context exist. It
 * then requests microphone permission, and on special ROMs checks it a second time.
 * startRecognizer checks permission and network again, configures the recognizer and starts it.
 * The manager is itself the SDK callback, so every recognition event reaches the listener through
 * the overrides at the end.
 */
package com.yc.module.simplebase.speech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorder;
import com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorderCallback;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionCompat;
import com.yc.sdk.module.permission.PermissionRomChecker;

/**
 * 语音识别
 */

public class SpeechRecognizerManager extends SpeechClientBase implements SpeechRecognizerWithRecorderCallback {
    private static final String TAG = "b";
    /**
     * Lazily created single instance shared by all callers of getInstance.
     */
    private static SpeechRecognizerManager instance;
    private SpeechRecognizerWithRecorder recognizer;
    private ISpeechRecognizerListener iSpeechRecognizerListener;

    /**
     * If the native library is not ready yet, client and recognizer stay null; startASR retries
     * through initClient.
     */
    private SpeechRecognizerManager() {
        initClient();
    }

    @Override
    protected void createClient() {
        super.createClient();

        // Passes this manager as the SDK callback, which is how recognizer events reach the
        // forwarding methods below.
        createRecognizer(this);
    }

    /**
     * On IllegalArgumentException the field keeps its previous value, which is null the first
     * time.
     */
    private void createRecognizer(SpeechRecognizerWithRecorderCallback listener) {
        try {
            recognizer = client.createRecognizerWithRecorder(listener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听器
     */
    public void setSpeechRecognizerListener(ISpeechRecognizerListener iSpeechRecognizerListener) {
        // Only one listener is held, and a second set is ignored until the first is removed.
        if (this.iSpeechRecognizerListener == null) {
            this.iSpeechRecognizerListener = iSpeechRecognizerListener;
        }
    }

    /**
     * 去除监听器
     */
    public void removeSpeechRecognizerListener(ISpeechRecognizerListener iSpeechRecognizerListener) {
        // Clears the listener only when the same instance is passed, so a stale caller cannot
        // remove a newer listener.
        if (this.iSpeechRecognizerListener != null && this.iSpeechRecognizerListener == iSpeechRecognizerListener) {
            this.iSpeechRecognizerListener = null;
        }
    }

    /**
     * Checks for null again inside the class lock so that two threads racing here build only one
     * manager.
     */
    public static SpeechRecognizerManager getInstance() {

        if (instance == null) {
            synchronized (SpeechRecognizerManager.class) {
                if (instance == null) {
                    instance = new SpeechRecognizerManager();
                }
            }
        }
        return instance;
    }

    public void startASR(Context context) {
        if (!initClient()) {
            Logger2.e(TAG, "SO file not ready");

            return;
        }

        Logger2.e(TAG, "startASR");

        // Any TTS playback is stopped before recognition is attempted, even when the checks below
        // then return early.
        TtsManager.getInstance().stopTTS();

        if (recognizer == null) {
            return;
        }

        if (context == null) {
            Logger2.d(TAG, "startASR: Context == null  " + this);
            return;
        }
        // Kept in a local so that the anonymous callback can pass the manager rather than itself.
        final SpeechRecognizerManager manager = this;

        // The value returned by request() decides whether recognition starts right away below. The
        // onGranted path instead recreates the recognizer with this manager as callback before it
        // starts.
        boolean hasRecorderPermission = PermissionCompat.newRequest(context, new String[]{Manifest.permission.RECORD_AUDIO})
                .withCallback(new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        createRecognizer(manager);
                        startRecognizer(context);
                    }

                    @Override
                    public void onDenied() {

                        Logger2.d(TAG, "startASR:" + 504);
                        if (iSpeechRecognizerListener != null) {
                            iSpeechRecognizerListener.onStartFailNoPermisson();
                        }

                    }
                }).request();

        // 特殊ROM上再次校验录音权限，未通过时结束当前Activity且不启动识别
        if (PermissionCompat.isAbnormalRom() && hasRecorderPermission) {
            if (!PermissionRomChecker.checkRecordAudioPermission()) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                // Clearing the flag skips the start below after the activity has been finished.
                hasRecorderPermission = false;
            }
        }

        if (hasRecorderPermission) {
            startRecognizer(context);
        }
    }

    /**
     * Re-checks permission and network on every start, because the onGranted path reaches here
     * without the checks in startASR.
     */
    private void startRecognizer(Context context) {
        // 开启录音需要RECORD_AUDIO权限
        if (!hasRecordPermission(context)) {
            Logger2.d(TAG, "startASR: Context == null  " + 504);
            return;
        }
        // 检查网络
        if (!NetworkUtil.o(context)) {

            Logger2.d(TAG, "startASR: Context == null  " + 530);
            return;
        }

        // 6000 for the start silence against 800 for the end silence lets the speaker wait long
        // before talking, while a short pause after speech ends the utterance.
        if (recognizer != null) {
            recognizer.setAppKey(appKey);
            recognizer.setSampleRate(16000);
            // 返回中间识别结果
            recognizer.enableIntermediateResult(true);
            recognizer.setInverseTextNormalization(true);
            // 音频编码格式
            recognizer.setFormat("opu");

            // 语音检测
            recognizer.enableVoiceDetection(true);
            // 设置允许的语音开始时的最大静音时间
            recognizer.setMaxStartSilence(6000);
            // 设置允许的语音结束时的最大静音时间
            recognizer.setMaxEndSilence(800);
            recognizer.start();
        }

    }

    /**
     * Both stop and cancel do nothing if the recognizer was never created.
     */
    public void stopASR() {
        if (recognizer != null) {
            recognizer.stop();
        }
    }

    public void cancelASR() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * Returns null for an empty message, a missing header or a header status other than 20000000.
     * It returns "" when the status matches but there is no payload. Otherwise it returns
     * payload.result, so {"header":{"status":20000000},"payload":{"result":"hi"}} gives "hi". The
     * status argument is not read.
     */
    public static String parseResult(String msg, int status) {
        String result = null;

        if (!"".equals(msg)) {
            JSONObject obj = JSONObject.parseObject(msg);
            if (obj.containsKey("header")) {
                JSONObject header = obj.getJSONObject("header");
                long statusRet = header.getLong("status");
                if (statusRet == 20000000) {
                    if (obj.containsKey("payload")) {
                        JSONObject payload = obj.getJSONObject("payload");
                        result = payload.getString("result");
                    } else {
                        result = "";
                    }
                }

            }
        }
        return result;
    }

    /**
     * 检查是否有录音权限
     *
     * @return true 有
     */
    private boolean hasRecordPermission(Context context) {
        // Below API 23 the permission is granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean ret = true;
        PackageManager pm;
        // Stays 0 when the package lookup fails, which sends the check to the PermissionChecker
        // branch.
        int targetSdkVersion = 0;
        try {
            pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Apps targeting API 23 or later use the runtime permission state. Older targets go
        // through PermissionChecker, which also takes app-ops into account.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            ret = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        } else {
            ret = PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED;
        }
        return ret;
    }

    /**
     * This and each callback below forward the event only while a listener is registered; with
     * none, the event is dropped.
     */
    @Override
    public void onTaskFailed(String taskId, int i) {

        if (iSpeechRecognizerListener != null) {

            iSpeechRecognizerListener.onTaskFailed(taskId, i);
        }

    }

    @Override
    public void onRecognizedStarted() {

        if (iSpeechRecognizerListener != null) {
            iSpeechRecognizerListener.onRecognizedStarted();
        }

    }

    @Override
    public void onRecognizedCompleted(String result, int status) {

        if (iSpeechRecognizerListener != null) {

            iSpeechRecognizerListener.onRecognizedCompleted(result, status);
        }

    }

    @Override
    public void onRecognizedResultChanged(String result, int status) {

        if (iSpeechRecognizerListener != null) {
            iSpeechRecognizerListener.onRecognizedResultChanged(result, status);
        }

    }

    @Override
    public void onChannelClosed(String response, int status) {

        if (iSpeechRecognizerListener != null) {
            iSpeechRecognizerListener.onChannelClosed(response, status);
        }
    }

    @Override
    public void onVoiceData(byte[] data, int size) {

        if (iSpeechRecognizerListener != null) {
            iSpeechRecognizerListener.onVoiceData(data, size);
        }
    }

    @Override
    public void onVoiceVolume(int volume) {

        if (iSpeechRecognizerListener != null) {
            iSpeechRecognizerListener.onVoiceVolume(volume);
        }
    }
}
