/*
 * Raises per-business bandwidth limits from the network's converged bandwidth whenever traffic is
 * reported for a Biz. adjust first clears limits when the Biz's frequency gate is due, then checks
 * whether the Biz's paused periods converge, and otherwise keeps increasing at the adjust gate's
 * pace. Applying and clearing are both skipped while ControlCenter is inactive, and preBandWidth
 * is shared by every Biz this adjuster handles.
 */
package okhttp3.net.core;

/**
 * 流控调整
 */
public class BandwidthAdjuster implements Biz.DataChangeListener {
    private RateLimiterManager rateLimiterManager;
    private NetworkMonitor networkMonitor;
    /**
     * Highest bandwidth sample ever applied, -1 until the first increase; a new limit is set only
     * when the sample beats it, so applied limits only rise until reset.
     */
    private double preBandWidth = -1;

    public BandwidthAdjuster(RateLimiterManager rateLimiterManager, NetworkMonitor networkMonitor) {
        this.rateLimiterManager = rateLimiterManager;
        this.networkMonitor = networkMonitor;
    }

    @Override
    public void onDataChangeChange( final Biz biz, final int byteCount, final long dTime) {

        adjust(biz);
    }

    public void adjust(final Biz biz) {

        // 到达周期判断
        clearLimitIfNeeded(biz);

        // 收敛判断
        if (detectConvergence(biz)) {
            return;
        }

        // 收敛后调整
        adjustAfterConvergence(biz);
    }

    private void clearLimitIfNeeded(Biz biz) {
        // 是否到达周期判断
        if (biz.bizFreqGate.isDue()){

            // 清除按带宽限制
            clearLimit();
        }
    }

    private boolean detectConvergence(Biz biz) {
        long now = System.currentTimeMillis();

        if (biz.paused) {
            // While paused, lastBandWidth holds the time of the previous call, not a bandwidth;
            // the first call only records it, and later calls pass the elapsed milliseconds to the
            // Biz's convergence helper.
            if (biz.lastBandWidth == -1) {
                biz.lastBandWidth = now;

                return false;
            } else {
                double dTime = now - biz.lastBandWidth;

                boolean isConvergence = biz.convergeParams.checkConvergence(Math.abs(dTime)) == 0;

                biz.limitApplied = isConvergence;

                biz.lastBandWidth = now;

                // 收敛
                if (isConvergence && !biz.adjustPending && networkMonitor.isConverged()) {

                    // 尝试增大
                    tryIncrease(biz);

                    biz.adjustPending = true;

                    ControlCenter.log(biz.bizType + " 速度收敛，bandWidth:" + networkMonitor.getSampleBandwidth());

                    return true;
                }
            }
        }

        return false;
    }

    private void adjustAfterConvergence(Biz biz) {

        if (biz.adjustPending) {
            if (!biz.sampling) {

                if (biz.limitApplied) {
                    biz.sampling = true;
                }
            } else {

                // 采样等待期结束，并且到达采样周期
                if (biz.adjustFreqGate.isDue()) {

                    biz.adjustFreqGate.update();

                    // 尝试增大
                    tryIncrease(biz);
                }
            }
        }
    }

    private void tryIncrease(Biz biz) {
        double sampledBandWidth = networkMonitor.getPeakConvergedBandwidth();

        // Example: with preBandWidth -1 and the monitor's peak converged bandwidth still at its
        // initial -1, the check fails and nothing changes; a peak of 2000 that is above
        // minLimitBandWidth sets preBandWidth to 2000 and applies bandWidthRiseRate times 2000.
        if (sampledBandWidth > preBandWidth) {

            if (sampledBandWidth > TrafficSchedulerConfig.minLimitBandWidth) {

                preBandWidth = sampledBandWidth;

                applyBandwidth(TrafficSchedulerConfig.bandWidthRiseRate * sampledBandWidth);

                ControlCenter.log(biz.bizType + "当前带宽:" + sampledBandWidth + " 尝试增大");
            } else {
                ControlCenter.log(biz.bizType + "当前带宽:" + sampledBandWidth + " 速度小于256KB");
            }
        } else {
            ControlCenter.log(biz.bizType + "当前带宽:" + sampledBandWidth + " 不变" + " biz.preBandWidth:" + preBandWidth);
        }
    }

    public void applyBandwidth(final double bandWidth) {
        if (ControlCenter.getInstance().isActive()) {
            rateLimiterManager.setBandWidth(bandWidth);
        }
    }

    public void clearLimit() {
        if (ControlCenter.getInstance().isActive()) {
            rateLimiterManager.refresh();
        }
    }

    public void reset(){
        preBandWidth = -1;
    }
}
