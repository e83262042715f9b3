/*
 * Combines three per-axis ShakeAlgorithm detectors that share one set of thresholds (border 4.5,
 * minimum gap 0) and rate-limits their output. isShake advances all three with the same sample. It
 * reports a shake when any axis fired and enough calls have passed since the last reported shake.
 */
package com.taobao.android.shake.helper;

public class ShakeAlgorithmService {

    private ShakeAlgorithm shakeAlgorithmX = new ShakeAlgorithm();
    private ShakeAlgorithm shakeAlgorithmY = new ShakeAlgorithm();
    private ShakeAlgorithm shakeAlgorithmZ = new ShakeAlgorithm();

    /**
     * Counts calls since the last reported shake; it starts at 10000 so an early hit passes the
     * gap check, and reset leaves it unchanged.
     */
    private int shakeCount = 10000;

    // 多久内算有效
    public int timeThreshold;
    private float addValue;
    private float borderline;

    public ShakeAlgorithmService() {
        timeThreshold = 500;
        addValue = 0;
        borderline = 4.5f;
    }

    public ShakeAlgorithmService(int timeThreshold) {
        this.timeThreshold = timeThreshold;
        addValue = 0;
        borderline = 4.5f;
    }

    public void reset() {
        shakeAlgorithmX.reset();
        shakeAlgorithmY.reset();
        shakeAlgorithmZ.reset();
    }

    /**
     * 当前需要支持如下两种场景：
     * 1）需要三次抖动才能过滤该次操作，<strong>maxShakePeriNums = 3</strong>
     * 2）只需要两次抖动就可以过滤该次操作，<strong>maxShakePeriNums = 2</strong>
     *
     * @param values 加速度传感器的三轴数据
     * @param maxShakePeriNums 抖动的次数范围，默认是3次抖动，根据不同的配置，设定不同抖动次数，最多支持到N次抖动
     * @return 是否判定为一次抖动
     */
    public boolean isShake(float[] values, int maxShakePeriNums) {
        // Every axis is advanced before the results are combined, so no detector skips a sample.
        boolean isShakeX = shakeAlgorithmX.shake(values[0], borderline, addValue, timeThreshold, maxShakePeriNums);
        boolean isShakeY = shakeAlgorithmY.shake(values[1], borderline, addValue, timeThreshold, maxShakePeriNums);
        boolean isShakeZ = shakeAlgorithmZ.shake(values[2], borderline, addValue, timeThreshold, maxShakePeriNums);
        return isShake(isShakeX, isShakeY, isShakeZ);
    }

    private boolean isShake(boolean x, boolean y, boolean z) {

        boolean isShake = false;
        boolean isNewShake = false;
        if (x || y || z) {
            isNewShake = true;
        }
        shakeCount ++ ;
        // The gap uses the z detector's restrainValue; with its initial 10, the 11th call after a
        // reported shake is the earliest that can report again.
        if(isNewShake && shakeCount > shakeAlgorithmZ.restrainValue){
            isShake = true;
            shakeCount = 0;
        }else{
            isShake = false;
        }
        return isShake;
    }

}
