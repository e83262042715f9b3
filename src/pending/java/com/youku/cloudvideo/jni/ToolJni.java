/*
 * Wraps a native image and video processing SDK behind timed methods that initialize it on first
 * use, time each native call in nanoseconds and add the interval to a static per-key PerfStat
 * table. shutdown releases the SDK and calls reportStats, which for state 0 (preview) or 1 (make)
 * commits average times and stuck-frame percentages under creation_performance before clearing the
 * table; any other state clears it unreported. The table is static, so every instance adds to and
 * clears the same statistics.
 */
package com.youku.cloudvideo.jni;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.cloudvideo.EditSession;
import com.youku.cloudvideo.util.LogUtil;
import com.youku.cloudvideo.monitor.AppMonitorHub;

import java.util.HashMap;
import java.util.Map;

public class ToolJni {

    /**
     * Set once initSDKFromJNI has run and cleared by shutdown; volatile so other threads see the
     * latest value.
     */
    public volatile boolean mIsInit = false;
    /**
     * Stays -1 until markMakeMode sets 1, and is passed to reportStats on shutdown, where -1 drops
     * the stats without reporting.
     */
    private int state = -1;
    /**
     * Keys are the fixed labels of the timed wrappers plus any passed to recordTime, including
     * createFrameTime and stuck_times, which reportStats handles specially.
     */
    public static HashMap<String, PerfStat> statsMap = new HashMap<>(10);

    public void markMakeMode() {
        this.state = 1;
    }


    public native int addAnimation(int width, int height, int[] argb, int[] relativeCenter, int duration, float rotate);

    public native int addTransition(int[] desArray, int width, int[] argb, int height, float timestamp);

    public native int frameSynthesis(int[] argb, int srcWidth, int srcHeight, int[] outARGB);

    public native void initSDKFromJNI();

    public native int mixVideo(int width, int height, int[] argb, int[] outARGB);

    public native void release();

    public native int resize(int srcWidth, int srcHeight, int[] src, int[] dst);

    public native int resizeClip(int sw, int sh, int[] src, int[] srcOffset, int[] clipRect, int[] dstSize, int[] dst, float scale);

    public native int textureSplice(int dw, int dh, int dst, int sw, int sh, int stride, int src, int degree, int flags);

    public ToolJni() {

        // Runs on every construction; a load failure is only logged, so the first native call
        // would then throw UnsatisfiedLinkError.
        CommonJni.loadLibraries();
    }

    /**
     * Each timed wrapper has this shape: init first, so SDK start-up is left out of the measured
     * time, then time only the native call and record it under a fixed key.
     */
    public int timedResize(int sw, int sh, int[] src, int[] dst) {
        this.init();
        long time = System.nanoTime();
        int re = this.resize(sw, sh, src, dst);
        recordTime("jni_resize", System.nanoTime() - time);
        return re;
    }

    public int timedResizeClip(int sw, int sh, int[] src, int[] srcOffset, int[] clipRect, int[] dstSize, int[] dst, float scale) {
        this.init();
        long time = System.nanoTime();
        int re = this.resizeClip(sw, sh, src, srcOffset, clipRect, dstSize, dst, scale);
        recordTime("jni_resize_clip", (System.nanoTime() - time));
        return re;
    }

    public int timedAddAnimation(int width, int height, int[] argb, int[] relativeCenter, int duration, float rotate) {
        this.init();
        long time = System.nanoTime();
        int re = this.addAnimation(width, height, argb, relativeCenter, duration, rotate);
        recordTime("jni_animation", (System.nanoTime() - time));
        return re;
    }

    public int timedFrameSynthesis(int[] argb, int srcWidth, int srcHeight, int[] outARGB) {
        this.init();
        long time = System.nanoTime();
        int re = this.frameSynthesis(argb, srcWidth, srcHeight, outARGB);
        recordTime("jni_frame_synthesis", (System.nanoTime() - time));
        return re;
    }

    public int timedAddTransition(int[] dstArgb, int width, int[] currentArgb, int height, float time1) {
        this.init();
        long time = System.nanoTime();
        int re = this.addTransition(dstArgb, width, currentArgb, height, time1);
        recordTime("jni_transition", (System.nanoTime() - time));
        return re;
    }

    public int timedMixVideo(int width, int height, int[] cropArgb, int[] outArgb) {
        this.init();
        long time = System.nanoTime();
        int re = this.mixVideo(width, height, cropArgb, outArgb);
        recordTime("jni_mix_video", (System.nanoTime() - time));
        return re;
    }

    public int timedTextureSplice(int dw, int dh, int dst, int sw, int sh, int stride, int src, int degree, int flags) {
        this.init();
        long time = System.nanoTime();
        int re = this.textureSplice(dw, dh, dst, sw, sh, stride, src, degree, flags);
        recordTime("jni_texture_splice", (System.nanoTime() - time));
        return re;
    }

    /**
     * Calls initSDKFromJNI once per instance, again only after shutdown resets the flag.
     */
    public void init() {
        if (!this.mIsInit) {
            this.initSDKFromJNI();
            this.mIsInit = true;
        }
    }

    public void shutdown() {
        // Does nothing unless init ran; stats are reported with this instance's state only after
        // the native release.
        if (this.mIsInit) {
            release();
            ToolJni.reportStats(this.state);
            this.mIsInit = false;
        }
    }

    /**
     * Builds one MeasureValueSet of per-key averages and one DimensionValueSet of template id,
     * frame rate and edit node, then commits both. With an empty table nothing is committed and
     * nothing is cleared.
     */
    public static void reportStats(int state) {
        if (state == 0 || state == 1) {
            if (statsMap.size() > 0) {
                MeasureValueSet values = MeasureValueSet.Iy();
                for (Map.Entry<String, PerfStat> v : statsMap.entrySet()) {
                    double t = v.getValue().getAverageTime();
                    // Zero averages are skipped, and stuck_times is left out here because its
                    // count, not its time, is reported below.
                    if (t > 0.0 && !TextUtils.equals(v.getKey(), "stuck_times")) {
                        values.a(v.getKey(), t);
                    }
                    if (TextUtils.equals(v.getKey(), "createFrameTime")) {
                        int totalNum = v.getValue().count;
                        // Percentage of createFrameTime samples over the frame-duration threshold:
                        // 12 stuck of 400 gives 3.0. recordTime raises count to at least 1 for
                        // every entry it creates.
                        values.a("create_frame_stuck_times", v.getValue().stuckCount * 100D / v.getValue().count);
                        // In preview, stuck_times is also reported as a percentage of all frames
                        if (state == 0) {
                            PerfStat st = statsMap.get("stuck_times");
                            if (st != null && st.count > 0 && totalNum > 0) {
                                // Stuck events per hundred frames: 6 over 300 frames gives 2.0.
                                double temp = st.count * 100D / totalNum;
                                values.a("stuck_times", temp);
                                LogUtil.d("stuck data:" + temp
                                        + "  stuckNum: " + st.count + " totalFrame:" + totalNum);
                            }
                        }
                    }
                    LogUtil.d(v.getValue().toString());
                }
                DimensionValueSet dimension = DimensionValueSet.Il();
                dimension.al("templateId", String.valueOf(EditSession.getInstance().getTemplateId()));
                if (state == 0) {
                    dimension.al("frameRate", String.valueOf(EditSession.getInstance().getPreviewFrameRate()));
                    dimension.al("editNode", "preview");
                } else if (state == 1) {
                    // Falls back to 30 when there is no edit info or output config.
                    int frameRate = (EditSession.getInstance().getEditInfo() == null || EditSession.getInstance().getEditInfo().getOutputConfig() == null
                            ? 30 : EditSession.getInstance().getEditInfo().getOutputConfig().frameRate);
                    dimension.al("frameRate", String.valueOf(frameRate));
                    dimension.al("editNode", "make");
                }
                AppMonitorHub.getInstance().commit("creation_performance", values, dimension);
                statsMap.clear();
            }
        } else {
            // Any other state, such as the initial -1, discards the collected stats unreported.
            statsMap.clear();
        }
    }

    public static class PerfStat {
        public String name;
        public int count;
        public long time;
        public long maxTime;
        public int stuckCount;

        public PerfStat() {
            this.count = 0;
            this.time = 0L;
        }

        public String toString() {
            long avgTime;
            if (this.count != 0) {
                // Integer division truncates: time 1000 over count 3 gives 333.
                avgTime = this.time / ((long) this.count);
                return "name: + " + this.name + " 平均耗时 :" + avgTime + " num:"
                        + this.count + " time:" + this.time + " maxTime:" + this.maxTime
                        + " 卡顿次数: " + this.stuckCount;
            }
            return super.toString();
        }

        public double getAverageTime() {
            if (this.count != 0) {
                // Truncates in long arithmetic before converting, so the reported average is a
                // whole number of the recorded units.
                return (double) (this.time / ((long) this.count));
            }
            return 0.0D;
        }

    }

    /**
     * Creates the key's PerfStat on first use, then adds one sample to its count, total and
     * maximum; a null or empty key is ignored.
     */
    public static void recordTime(String key, long intervalTime) {
        if (!TextUtils.isEmpty(key)) {
            PerfStat stat = statsMap.get(key);
            if (stat == null) {
                stat = new PerfStat();
                stat.name = key;
                statsMap.put(key, stat);
            }
            if (stat != null) {
                if (stat.maxTime < intervalTime) {
                    stat.maxTime = intervalTime;
                }
                // A createFrameTime sample counts as stuck when it exceeds the edit's frame
                // duration times 1000; with no edit info, nothing counts as stuck.
                if (TextUtils.equals(key, "createFrameTime") && EditSession.getInstance().getEditInfo() != null
                        && intervalTime > EditSession.getInstance().getEditInfo().getFrameDuration() * 1000) {
                    stat.stuckCount++;
                }
                stat.count++;
                stat.time += intervalTime;
            }
        }
    }
}
