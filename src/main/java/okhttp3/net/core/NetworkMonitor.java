/*
 * Turns ConnectionClassManager's bandwidth and quality callbacks into a sampled bandwidth and a
 * convergence signal. After reset, callbacks inside the sampling window only track peaks; the
 * first callback after it publishes the peak as the sample, and later ones replace the sample and
 * feed ConvergenceHelper. Config updates push new convergence thresholds into the same helper.
 * start and stop only toggle the underlying sampler; reset opens a new window.
 */
package okhttp3.net.core;

import android.os.SystemClock;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * 网络监控
 */
public class NetworkMonitor implements
        ConnectionClassManager.BandWidthChangeListener,
        ConnectionClassManager.ConnectionClassStateChangeListener,
        TrafficSchedulerConfig.OrangeUpdateListener {

    /**
     * Set only by reset; before the first reset it is 0, so the window is measured from the origin
     * of elapsedRealtime.
     */
    private long startTime;
    private double peakBandwidth;
    private double sampleBandwidth;
    private ConnectionQuality peakQuality = ConnectionQuality.POOR;
    private ConnectionQuality sampleQuality;
    private ConvergenceHelper convergenceHelper;
    private int convergenceState = -1;
    /**
     * Highest bandwidth seen while converged, -1 until the first converged reading;
     * BandwidthAdjuster reads it as the base for raising limits.
     */
    private double peakConvergedBandwidth = -1;

    public NetworkMonitor(){
        convergenceHelper = ConvergenceHelper.create(
                TrafficSchedulerConfig.networkConverRatio,
                TrafficSchedulerConfig.networkConverMinValue,
                TrafficSchedulerConfig.networkMinConverLimitCount);

        init();
    }

    public void init(){
        ConnectionClassManager.a().a((ConnectionClassManager.ConnectionClassStateChangeListener) this);
        ConnectionClassManager.a().a((ConnectionClassManager.BandWidthChangeListener) this);

        TrafficSchedulerConfig.addListener(this);
    }

    @Override
    public void update() {
        // Fields are changed in place, so the helper's count of close steps carries over.
        convergenceHelper.ratio = TrafficSchedulerConfig.networkConverRatio;
        convergenceHelper.minValue = TrafficSchedulerConfig.networkConverMinValue;
        convergenceHelper.minCount = TrafficSchedulerConfig.networkMinConverLimitCount;

        ControlCenter.log("networkmonitor:converRatio:" + convergenceHelper.ratio
                + " converMinValue:" + convergenceHelper.minValue
                + " minConverLimitCount:" + convergenceHelper.minCount);
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthQuality) {
        if (inSamplingWindow()) {

            // Quality only rises during the window, and UNKNOWN never becomes the peak.
            if (bandwidthQuality.ordinal() >= peakQuality.ordinal() && bandwidthQuality != ConnectionQuality.UNKNOWN) {

                peakQuality = bandwidthQuality;
            }
        } else if (sampleQuality == null) {

            ControlCenter.log("NetworkMonitor bandwidthState sampleEnd:" +  peakQuality);

            sampleQuality = peakQuality;
        } else {

            sampleQuality = bandwidthQuality;

            ControlCenter.log("NetworkMonitor bandwidthState change:" + bandwidthQuality);
        }
    }

    @Override
    public void onBandWidthChange(double bps) {

        if (inSamplingWindow()) {

            if (bps >= peakBandwidth) {
                peakBandwidth = bps;
            }
        } else if (sampleBandwidth == 0 && peakBandwidth != 0) {
            ControlCenter.log("NetworkMonitor bandWidth sampleEnd:" + peakBandwidth / 8);

            sampleBandwidth = peakBandwidth;
        } else {

            convergenceState = convergenceHelper.checkConvergence(bps);

            ControlCenter.log("NetworkMonitor bandWidth isConvergence:" + convergenceState);

            sampleBandwidth = bps;

            ControlCenter.log("NetworkMonitor bandWidth change:" + bps / 8);

            if (isConverged() && bps > peakConvergedBandwidth) {
                peakConvergedBandwidth = bps;
            }
        }
    }

    private boolean inSamplingWindow() {
        return SystemClock.elapsedRealtime() - startTime < TrafficSchedulerConfig.networkMonitorSmapleTime;
    }

    /**
     * 开始监控
     */
    public void start() {
        ControlCenter.log("NetworkMonitor start");

        com.facebook.network.connectionclass.a_2.a().gj();
    }

    /**
     * 停止监控
     */
    public void stop() {

        com.facebook.network.connectionclass.a_2.a().gk();
    }

    public void reset(){
        startTime  = SystemClock.elapsedRealtime();
        peakQuality = ConnectionQuality.POOR;
        peakBandwidth = 0;
        sampleQuality = null;
        sampleBandwidth = 0;
        convergenceState = -1;
        peakConvergedBandwidth = -1;
    }

    public double getSampleBandwidth(){
        return sampleBandwidth;
    }

    public double getPeakConvergedBandwidth(){
        return peakConvergedBandwidth;
    }

    public boolean isConverged(){
        return convergenceState == 0;
    }
}
