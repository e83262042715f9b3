/*
 * Contract for a presenter that plays fusion-ad resources by render id, onto a given Surface or
 * without one. It offers pause, resume, stop and release per render id, plus speed, surface size,
 * screenshot, debug and listener settings.
 */
package com.youku.android.fusionad;

import android.view.Surface;

public interface IOPRFusionAdPresenter {
    void AddFusionAdResource(String renderId, Surface surface, AdResource resource);

    void AddFusionAdResource(String renderId, AdResource resource);

    void PauseFusionAd(String renderId);

    void ReleaseFusionAd(String renderId);

    void ResumeFusionAd(String renderId);

    boolean ScreenShot(String path, int width, int height);

    void SetDebugFlag(boolean flag);

    void SetFusionAdListener(FusionAdListener fusionAdListener);

    void SetPlaySpeed(float speed);

    void SetSurfaceSize(int width, int height);

    void StopFusionAdResource(String renderId, AdResource resource);

    void UpdateSurface(Surface surface);
}
