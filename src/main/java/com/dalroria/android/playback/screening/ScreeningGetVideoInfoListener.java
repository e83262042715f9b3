/*
 * Callback that receives whether a video-info request succeeded, plus its result string.
 */
package com.dalroria.android.playback.screening;

public interface ScreeningGetVideoInfoListener {
    void getVideoInfoResult(boolean success, String result);
}
