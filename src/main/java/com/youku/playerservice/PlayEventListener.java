/*
 * Gathers many player callbacks into one interface. From uplayer it takes the listeners for
 * position, preparing, slices, quality, network speed, timeouts, errors, loading, ads (pre, mid,
 * post and count), screenshots and video combining. It adds the standard android.media.MediaPlayer
 * listeners and OnPlayRequestEvent for the video-info fetch. On top of these it declares lifecycle
 * callbacks for start, pause, seek, replay, release and destroy, plus a language change.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnErrorListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreparingListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnTimeoutListener;

public interface PlayEventListener extends OnCurrentPositionUpdateListener, OnPreparingListener,
        OnSliceUpdateListener,
        OnQualityChangeListener, OnNetworkSpeedListener, OnCombineVideoListener,
        OnScreenShotFinishListener,
        OnRealVideoStartListener, OnRealVideoCompletionListener, OnTimeoutListener,
        OnNetworkErrorListener,
        OnLoadingStatusListener, OnADPlayListener, OnADCountListener, OnMidADPlayListener,
        OnPostADPlayListener, OnErrorListener, OnChangeVideoQualityListener,
        OnNoTrackLoadingStatusListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, OnPlayRequestEvent {
    void onStart();

    void onRelease();

    void onPause();

    void onSeekTo();

    void onRePlay();

    void onPlayerDestroy();

    /**
     * The language code and the language name arrive as two separate strings.
     */
    void onChangeLanguage(String languageCode, String languageName);
}
