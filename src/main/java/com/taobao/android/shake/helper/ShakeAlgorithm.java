/*
 * Detects a shake on one axis by finding local peaks and troughs in successive samples and
 * counting how often they alternate within a window of samples. Each shake call feeds one sample
 * and reports when the count reaches twice the requested cycles; reset clears only the count and
 * sample history.
 */
package com.taobao.android.shake.helper;

/**
 * 抖动算法
 */
public class ShakeAlgorithm {
    /**
     * 200 marks "no sample yet"; comparisons start only once two real samples are held.
     */
    private float pre2Data = 200;

    private float pre1Data = 200;

    private int changeCount = 0;
    private int waveTime = 0;
    private int waveStatus = 0;
    /**
     * Samples between the last two peaks that counted as an alternation; starts at 10.
     */
    public int restrainValue = 10;
    private int sampleCount = 0;

    public ShakeAlgorithm() {

    }

    public void reset() {
        changeCount = 0;
        pre2Data = 200;
        pre1Data = 200;
    }

    /**
     * @param data          当前数据
     * @param borderData    过滤阈值
     * @param addValue      波峰波谷的最小差值
     * @param dieTime       多久内算有效
     * @param shakePeriNums 抖动次数
     * @return 是否判定为一次抖动
     */
    public boolean shake(float data, float borderData, float addValue, int dieTime, int shakePeriNums) {
        boolean isShake = false;
        sampleCount ++;
        if (pre1Data != 200 && pre2Data != 200) {
            // The middle sample pre1Data is a peak when it exceeds both neighbours by more than
            // addValue and is positive above borderData; with samples 0, 8, 0, border 4.5 and gap
            // 0, the 8 is a peak.
            if (pre1Data - pre2Data > addValue && pre1Data - data > addValue && pre1Data > borderData && pre1Data > 0) {
                // 波峰
                if (waveTime <= dieTime && waveStatus == -1) {
                    changeCount++;
                    waveTime = 0;
                    restrainValue = sampleCount;
                    sampleCount = 0 ;
                } else if (waveTime <= dieTime && waveStatus == 1) {
                    waveTime = waveTime + 1;
                } else if (waveTime > dieTime) {
                    waveTime = 0;
                    changeCount = 1;
                }
                waveStatus = 1;
            } else if (pre2Data - pre1Data > addValue && data - pre1Data > addValue && Math.abs(pre1Data) > borderData && pre1Data < 0) {
                // 波谷
                if (waveTime <= dieTime && waveStatus == 1) {
                    changeCount++;
                    waveTime = 0;
                } else if (waveTime <= dieTime && waveStatus == -1) {
                    waveTime = waveTime + 1;
                } else if (waveTime > dieTime) {
                    waveTime = 0;
                    changeCount = 1;
                }
                waveStatus = -1;
            } else {
                // waveTime grows once for each non-extreme sample, so dieTime is measured in
                // samples.
                waveTime++;
            }
            pre2Data = pre1Data;
            pre1Data = data;
            // With shakePeriNums 3 this fires on the sixth alternation and then counting restarts.
            if (changeCount == shakePeriNums * 2) {
                isShake = true;
                changeCount = 0;
                waveTime = 0;
            } else {
                isShake = false;
            }
        } else {
            pre2Data = pre1Data;
            pre1Data = data;
        }
        return isShake;
    }
}
