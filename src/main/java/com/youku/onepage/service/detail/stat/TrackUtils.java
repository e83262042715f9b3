/*
 * Static helpers for trace data. A trace id is built lazily once per process from the device utdid
 * and the current time. Timestamps are wall-clock milliseconds. Two helpers map the device to tier
 * labels: one from the numeric device score, one from the evaluator's device level.
 */
package com.youku.onepage.service.detail.stat;

import android.util.Pair;

import com.ut.device.UTDevice;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;

public class TrackUtils {
    private static boolean isTraceIdCreated;
    private static String traceId;
    private static String pageCode;
    private static boolean isLogTraceIdGenerated;

    public static String getTraceId() {
        generateTraceId();
        return traceId;
    }

    public static String getPageCode() {
        return pageCode;
    }

    /**
     * Not synchronized. If the utdid lookup throws, "stat_aaa" is used instead, giving an id
     * shaped like "<utdid>::<ms>".
     */
    private static void generateTraceId() {
        if (isTraceIdCreated) {
            return;
        }

        String utdid = "stat_aaa";
        try {
            utdid = UTDevice.getUtdid(AppInfoProvider2.getAppContext());
        } catch (Exception e) {
        }
        traceId = utdid + "::" + currentTime();
        isTraceIdCreated = true;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Each bucket includes its lower bound. For example, a score of 87 gives ("90-85", "87"), a
     * score of 60 gives "75-60", and any negative score gives "0-".
     */
    public static Pair<String, String> getDeviceTier() {
        int deviceScore = YoukuDeviceInfoClient.getDeviceScore();
        String tier;
        if (deviceScore >= 90) {
            tier = "100-90";
        } else if (deviceScore >= 85) {
            tier = "90-85";
        } else if (deviceScore >= 75) {
            tier = "85-75";
        } else if (deviceScore >= 60) {
            tier = "75-60";
        } else if (deviceScore >= 0) {
            tier = "60-0";
        } else {
            tier = "0-";
        }
        Pair<String, String> tierPair = Pair.create(tier, String.valueOf(deviceScore));
        return tierPair;
    }

    /**
     * Ultra-low and low map to "60-0", middle to "75-60", and high and ultra-high to "100-90"; no
     * level yields "90-85" or "85-75". Both halves of the second value come from the level code,
     * so a code of 3 gives "3::3".
     */
    public static Pair<String, String> getEvaluatedDeviceTier() {
        DeviceEvaluator.DeviceLevel deviceLevel = DeviceEvaluator.instance.getEvaluator().level;
        int score = DeviceEvaluator.instance.getEvaluator().level.code;
        String tier;
        if (deviceLevel == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_ULTRA_LOW || deviceLevel == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_LOW) {
            tier = "60-0";
        } else if (deviceLevel == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_MIDDLE) {
            tier = "75-60";
        } else if (deviceLevel == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_HIGH || deviceLevel == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_ULTRA_HIGH) {
            tier = "100-90";
        } else {
            tier = "0-";
        }
        Pair<String, String> tierPair = Pair.create(tier, deviceLevel.code + "::" + score);
        return tierPair;
    }
}
