package com.youku.android.fusionad;

import android.view.Surface;

/**
 * Presenter for fusion ad playback. Errors and results are delivered through the listener set with
 * SetFusionAdListener.
 */
public interface IOPRFusionAdPresenter {
    void AddFusionAdResource(String str, Surface surface, AdResource adResource);

    void AddFusionAdResource(String str, AdResource adResource);

    void PauseFusionAd(String str);

    void ReleaseFusionAd(String str);

    void ResumeFusionAd(String str);

    boolean ScreenShot(String str, int i, int i2);

    void SetDebugFlag(boolean z);

    void SetFusionAdListener(FusionAdListener fusionAdListener);

    void SetPlaySpeed(float f);

    void SetSurfaceSize(int i, int i2);

    void StopFusionAdResource(String str, AdResource adResource);

    void UpdateSurface(Surface surface);
}
