/*
 * Collects frame rate, stutter counts per minute and items per frame; the constructor sets every
 * field to -1.0f.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRDanmakuStutterInfo {
    public float avgFps;
    public float avgStutterCountPerMinutes;
    public float maxStutterCountPerMinutes;
    public float avgSevereStutterCountPerMinutes;
    public float maxSevereStutterCountPerMinutes;
    public float scutterRatio;
    public float danmakuCountPerFrame;
    public float apngCountPerFrame;

    public OPRDanmakuStutterInfo() {
        // Starting below zero keeps an unset value apart from a real zero fps, count or ratio.
        avgFps = -1.0f;
        avgStutterCountPerMinutes = -1.0f;
        maxStutterCountPerMinutes = -1.0f;
        avgSevereStutterCountPerMinutes = -1.0f;
        maxSevereStutterCountPerMinutes = -1.0f;
        scutterRatio = -1.0f;
        danmakuCountPerFrame = -1.0f;
        apngCountPerFrame = -1.0f;
    }
}
