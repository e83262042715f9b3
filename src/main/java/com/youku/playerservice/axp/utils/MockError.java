/*
 * Injects simulated playback errors for debugging, driven by the system property
 * "debug.axplayer.error.retry". enable() parses that property into a static error code and timing
 * mode. applyMockError then matches the code against the PlayInfo and reports a mapped error code
 * to the listener, either at once or 5 seconds later on the main thread. The state is static and
 * shared by all instances, so enable must run before applyMockError can see a code.
 */
package com.youku.playerservice.axp.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟报错
 */
public class MockError {

    public enum State {
        BEFORE, PLAYING
    }

    /**
     * Once set, it stays set even if the property is later cleared, because enable only overwrites
     * it when the property is non-empty.
     */
    private static String mockErrorCode;
    private static State mockState = State.BEFORE;
    private final OnMockErrorListener listener;

    public static boolean enable() {
        try {
            String error = DeviceCapabilityUtils.getSystemProperty("debug.axplayer.error.retry", null);
            if (!TextUtils.isEmpty(error)) {
                // "7" gives code "7" with BEFORE, and "7,x" gives code "7" with PLAYING; three or
                // more parts leave the previous values unchanged.
                String[] split = error.split(",");
                if (split.length == 2) {
                    mockState = State.PLAYING;
                    mockErrorCode = split[0];
                } else if (split.length == 1) {
                    mockState = State.BEFORE;
                    mockErrorCode = split[0];
                }
            }
        } catch (Throwable e) {
            AxpLog.loge(null, Log.getStackTraceString(e));
        }
        // True if a code is set now or was set by an earlier call.
        return !TextUtils.isEmpty(mockErrorCode);
    }


    public MockError(OnMockErrorListener listener) {
        this.listener = listener;
    }

    public boolean applyMockError(PlayInfo playInfo) {
        if (TextUtils.isEmpty(mockErrorCode)) {
            return false;
        }
        PlayParams playParams = playInfo.getPlayParams();
        // Code "7" reports 16001 unless disableHardDecode is true; this is the only branch that
        // returns true.
        if ("7".equals(mockErrorCode) && !playParams.getBoolean("disableHardDecode", false)) {
            Map<String, Object> extras = new HashMap<>();
            onMockError(16001, extras);
            return true;
        }

        // Code "19" reports 11010 only for HD4K_HBR when parseBitrate gives at least 60, yet the
        // method still returns false.
        if ("19".equals(mockErrorCode)
                && playInfo.getPlayItem().getQuality() == Quality.HD4K_HBR
                && com.youku.playerservice.axp.item.FpsSettings.parseBitrate(playInfo.getPlayItem().getStreamType(), 0) >= 60
        ) {
            Map<String, Object> extras = new HashMap<>();
            onMockError(11010, extras);
        }

        if ("20".equals(mockErrorCode) && playInfo.getPlayItem().getQuality() == Quality.HD4K_HBR) {
            Map<String, Object> extras = new HashMap<>();
            onMockError(11010, extras);
        }

        return false;
    }

    private void onMockError(int errorCode, Map<String, Object> extras) {
        // BEFORE calls the listener synchronously on the caller's thread; PLAYING posts the call
        // to the main looper after 5000 ms.
        if (mockState == State.BEFORE) {
            listener.onMockError(errorCode, extras);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                notifyListener(errorCode, extras);
            }, 5000);
        }
    }

    private void notifyListener(int errorCode, Map extras) {
        listener.onMockError(errorCode, extras);
    }

    public interface OnMockErrorListener {
        void onMockError(int errorCode, Map<String, Object> extras);
    }
}
