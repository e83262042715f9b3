/*
 * Forwards activity destroy and resume to the audio bar, and releases audio.
 */
package com.yc.sdk.business.service;

import android.app.Activity;

public interface IAudioBar {

    void handleDestroy(Activity context);

    void handleResume(Activity context);

    void releaseAudio();
}
