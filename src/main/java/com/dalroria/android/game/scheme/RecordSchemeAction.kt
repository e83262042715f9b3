/*
 * Drives audio recording and playback for the web game over the bridge. Each scheme call stores
 * its callback in a field. startRecording configures the shared AudioRecordHost and installs a
 * listener that answers through that field or pushes "onRecordVolume" events through the web view.
 * When a file closes, its path is kept for playAudio. Unless the call was cancelled, the file is
 * Base64-encoded on an IO task and returned.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import com.alibaba.android.onescheduler.OneScheduler
import com.alibaba.android.onescheduler.TaskType
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.youku.middlewareservice.provider.info.AppInfoProvider2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback
import com.dalroria.android.game.jsbridge.WebViewJavascriptBridge
import com.dalroria.android.game.recorder.AudioDataListener
import com.dalroria.android.game.recorder.AudioRecordHost
import com.dalroria.android.game.recorder.AudioRecordHost.RecordConfig
import com.dalroria.android.game.utils.AppDirUtils
import com.dalroria.android.game.utils.SingleAudioPlayer
import java.io.File
import kotlin.math.log10
import kotlin.math.min

class RecordSchemeAction constructor(private val webView: WebViewJavascriptBridge) : GameSchemeAction {
    /**
     * Each scheme call replaces this field, so recorder events answer whichever callback arrived
     * last, for example a stopRecord callback instead of the startRecord one.
     */
    private var callback: OnBridgeCallback? = null
    /**
     * Set in onFileClosed before the cancelled check, so even a cancelled recording's file becomes
     * the one playAudio plays.
     */
    private var audioPath: String? = null
    /**
     * cancelRecord sets this to true before stopping, and startRecord resets it. While it is true,
     * onFileOpened and onFileClosed send nothing.
     */
    private var cancelled: Boolean = false

    /**
     * A shared singleton, initialised with the application context when this action is built.
     */
    private val recorder = AudioRecordHost.getInstance().apply {
        init(AppInfoProvider2.getAppContext())
    }

    override fun doSchemeAction(context: Context?, schemeName: String?, data: String?, gameSource: String, callBack: OnBridgeCallback?) {
        try {
            callback = callBack
            when (schemeName) {
                "startRecord" -> {
                    cancelled = false
                    startRecording()
                }
                "stopRecord" -> stopRecording()
                "playAudio2" -> playAudio()
                "stopAudio2" -> {
                    SingleAudioPlayer.stop()
                    val ret = HashMap<String, Any?>()
                    ret["success"] = true
                    callBack?.onCallBack(JSON.toJSONString(ret))
                }
                "cancelRecord" -> {
                    // This is set before stopping so that a file-closed event from the recorder
                    // sends no recording result.
                    cancelled = true
                    stopRecording()
                    val ret = HashMap<String, Any?>()
                    ret["success"] = "true"
                    callBack?.onCallBack(JSON.toJSONString(ret))
                }
                else -> {
                }
            }
        } catch (_: Throwable) {
        }
    }

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("startRecord", "stopRecord", "playAudio2", "stopAudio2", "cancelRecord")
    }

    fun onDestroy() {
    }

    private fun startRecording() {
        val fileName = "${System.currentTimeMillis()}.mp3"
        val audioFile: File? = AppDirUtils.getInstance().getDir(AppInfoProvider2.getAppContext(), "ai_course/record", fileName, false)
        val path = audioFile?.absolutePath
        val recordConfig = RecordConfig(1, 16000, 16, 2).apply {
            channelCount = 2
        }
        // The setters chain, with a maximum of 100 * 1000 = 100000 and a minimum of 200.
        recorder.setConfig(recordConfig)
            .setMaxDuration((100 * 1000).toLong())
            .setMinDuration(200)
        recorder.setOutputPath(path)
        // Each start replaces the previous listener. The listener reads callback and cancelled
        // when an event fires, not as they are now.
        recorder.audioDataListener = object : AudioDataListener() {
            override fun onStart() {
                super.onStart()
                val result = HashMap<String, Any?>()
                result["success"] = "true"
                val callBackResult: String = JSON.toJSONString(result)
                callback?.onCallBack(callBackResult)
                LogUtils2.d("RecordSchemeAction", "RecordSchemeAction startRecord onStartRecording run")
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                LogUtils2.d("RecordSchemeAction", "RecordSchemeAction startRecord onRecordError errorCode=$errorCode, errorMsg=$errorMsg")
            }

            override fun onStopRecording() {
                super.onStopRecording()
                LogUtils2.d("RecordSchemeAction", "RecordSchemeAction startRecord onStopRecording run")
            }

            override fun onVoiceVolume(volume: Int) {
                super.onVoiceVolume(volume)
                // Divides by 10 * log10(1.073741824E9), about 90.3, then clamps to 0..1. For
                // example, volume 45 gives about 0.498, 120 gives 1.0, and a negative volume gives
                // 0.0.
                val normal = min(1.0, volume / (10 * log10(1.073741824E9))).coerceAtLeast(0.0)
                val result = HashMap<String, Any?>()
                result["volume"] = normal
                val callBackResult: String = JSON.toJSONString(result)
                // This goes out as a handler call instead of through the callback, so it can fire
                // many times during one recording.
                webView.callHandler("onRecordVolume", callBackResult, null)
                LogUtils2.d("RecordSchemeAction", "RecordSchemeAction startRecord onVoiceVolume run, volume=$normal")
            }

            override fun onFileOpened(filePath: String?) {
                super.onFileOpened(filePath)
                val result = HashMap<String, Any?>()
                if (cancelled) return
                result["success"] = "false"
                val callBackResult: String = JSON.toJSONString(result)
                callback?.onCallBack(callBackResult)
                LogUtils2.d("RecordSchemeAction", "RecordSchemeAction startRecord onFileSaveFailed error=$filePath callBackResult=$callBackResult")
            }

            override fun onFileClosed(file: String?) {
                super.onFileClosed(file)
                audioPath = file
                if (cancelled) return
                // The callback is copied now so the IO task replies to the one current at close
                // time, even if a later scheme call replaces the field.
                val cb = callback
                OneScheduler.executeOn(Runnable { encodeAndSendAudio(file, cb) }, TaskType.IO)
            }

            private fun encodeAndSendAudio(file: String?, cb: OnBridgeCallback?) {
                val result = HashMap<String, Any?>()
                if (file.isNullOrEmpty()) {
                    result["success"] = "false"
                } else {
                    try {
                        val mp3Bytes = File(file).readBytes()
                        val base64 = android.util.Base64.encodeToString(mp3Bytes, android.util.Base64.NO_WRAP)
                        result["success"] = "true"
                        result["filePath"] = file
                        result["mp3Base64"] = base64
                    } catch (t: Throwable) {
                        result["success"] = "false"
                        LogUtils2.e("RecordSchemeAction", "read/base64 mp3 failed: ${t.message}")
                    }
                }
                val callBackResult: String = JSON.toJSONString(result)
                cb?.onCallBack(callBackResult)
                LogUtils2.d("RecordSchemeAction", "RecordSchemeAction onFileSaveSuccess file=$file base64Len=${(result["mp3Base64"] as String?)?.length ?: 0}")
            }

        }
        recorder.start()
    }

    private fun stopRecording() {
        try {
            // Exceptions are logged and swallowed, so cancelRecord still sends its reply.
            recorder.stop()
        } catch (e: Exception) {
            LogUtils2.e("RecordSchemeAction", "RecordSchemeAction stopRecord exception, " + e.message)
        }
    }

    private fun playAudio() {
        // Plays only if a file has been closed. Either way, the callback below reports success
        // true at once, and the end of playback is signalled separately as "onAudioEnd".
        audioPath?.takeIf { it.isNotEmpty() }?.let {
            SingleAudioPlayer.play(it) {
                // 播放完成后的回调
                webView.callHandler("onAudioEnd", "", null)
            }
        }
        val source = HashMap<String, Any>()
        source["success"] = true
        val callBackResult: String = JSON.toJSONString(source)
        callback?.onCallBack(callBackResult)
    }
}
