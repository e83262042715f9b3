/*
 * Holds the per-category download state that the scheduler reads and writes: pause and limit
 * flags, pending bytes, the last sampled bandwidth, a reference count and two interval gates. Each
 * instance builds its gates and convergence helper from the static config values current at
 * construction. It then registers as a config listener, so update() copies fresh values after
 * every reload. Equality and hash depend on the category alone.
 */
package okhttp3.net.core;

import java.net.URL;

import okhttp3.net.tools.IntervalGate;

public class Biz implements TrafficSchedulerConfig.OrangeUpdateListener {
    public volatile boolean paused;//主动暂停
    public boolean limitApplied;//限速状态
    public boolean adjustPending;//发生调整
    public boolean sampling;//是否处于采样
    /**
     * Compared by the rate allocator against the share computed for this category; zero means the
     * plain weighted share is applied.
     */
    public long pendingBytes;
    public BizType bizType;
    public int priority;//优先级

    /**
     * Negative means no sample yet; clear() restores -1.
     */
    public double lastBandWidth = -1;//上一次的采样结果
    public IntervalGate bizFreqGate;//业务频率采样gate
    public IntervalGate adjustFreqGate;//调整频率采样gate
    public ConvergenceHelper convergeParams;
    /**
     * A positive count is what makes isRunning() true, and only running categories receive a
     * weighted share of bandwidth.
     */
    public int refcount;
    public Object lock = new Object();
    public Filter filter;

    public Biz(BizType bizType, int priority) {
        this(bizType, priority, null);
    }

    public Biz(BizType bizType, int priority, Filter filter) {
        this.bizFreqGate = IntervalGate.create(TrafficSchedulerConfig.bizFreqInterval);
        this.adjustFreqGate = IntervalGate.create(TrafficSchedulerConfig.adjustFreqInterval);
        this.convergeParams = ConvergenceHelper.create(TrafficSchedulerConfig.bizRttConverRatio, TrafficSchedulerConfig.bizRttConverMinValue, TrafficSchedulerConfig.bizRttMinConverLimitCount);
        this.bizType = bizType;
        this.priority = priority;
        this.filter = filter;
        // The listener set keys on equals(), which compares only the category, so a second
        // instance of an already registered type is not added and will not receive config updates.
        TrafficSchedulerConfig.addListener(this);
    }

    @Override
    public void update() {
        this.convergeParams.ratio = TrafficSchedulerConfig.bizRttConverRatio;
        this.convergeParams.minValue = TrafficSchedulerConfig.bizRttConverMinValue;
        this.convergeParams.minCount = TrafficSchedulerConfig.bizRttMinConverLimitCount;
        this.bizFreqGate.interval = TrafficSchedulerConfig.bizFreqInterval;
        this.adjustFreqGate.interval = TrafficSchedulerConfig.adjustFreqInterval;

        ControlCenter.log("biz:"+bizType+" update:converRatio:"+convergeParams.ratio
                +" converMinValue:"+convergeParams.minValue+" minConverLimitCount:"+convergeParams.minCount
                +" bizFreqInterval:"+bizFreqGate.interval+" adjustFreqInterval:"+adjustFreqGate.interval);
    }

    public boolean isRunning() {
        return refcount > 0;
    }

    /**
     * Unlike clear(), also drops the reference count, so the category stops counting as running.
     */
    public void reset() {
        this.refcount = 0;
        clear();
    }

    public void clear() {
        this.paused = false;
        this.lastBandWidth = -1;
        this.limitApplied = false;
        this.adjustPending = false;
        this.sampling = false;
    }

    public interface Filter {
        boolean accept(URL url, String contentType);
    }

    public interface DataChangeListener {
        void onDataChangeChange(Biz biz, int downloadResp, long downloadBytes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Biz biz = (Biz) o;

        if (bizType != biz.bizType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return bizType != null ? bizType.hashCode() : 0;
    }
}
