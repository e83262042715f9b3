/*
 * Collects render cost, memory and pass-body timing figures; avgCost starts at -1 and every other
 * field starts at zero.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRDanmakuRenderInfo {
    public float avgCost;
    public int memStack;
    public int memHeap;
    public int memGPU;
    public double avgPassBodyTotalCost;
    public double avgPassBodySnapshotCost;
    public double avgPassBodyDetectCost;
    public double avgPassBodyUpdateTexCost;
    public int passBodyTimeoutCount;
    public float passBodyTimeoutRatio;

    public OPRDanmakuRenderInfo() {
        // -1 is a value no measured average cost can take, unlike the zero the other fields start
        // at.
        avgCost = -1.0f;
        memStack = 0;
        memHeap = 0;
        memGPU  = 0;
        avgPassBodyTotalCost = 0;
        avgPassBodySnapshotCost = 0;
        avgPassBodyDetectCost = 0;
        avgPassBodyUpdateTexCost = 0;
        passBodyTimeoutCount = 0;
        passBodyTimeoutRatio = 0;
    }
}
