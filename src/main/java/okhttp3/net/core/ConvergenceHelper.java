package okhttp3.net.core;

import okhttp3.net.tools.Filter;

/**
 * 收敛性判断，大概思路是通过滤波器处理，判断连续波动范围
 */
public class ConvergenceHelper implements TrafficSchedulerConfig.OrangeUpdateListener {
    private Filter filter;
    private double lastValue = -1;
    public int convergeCount = 0;
    public int minCount;
    public double minValue;
    public double ratio;
    private boolean converged = false;

    public ConvergenceHelper() {

        // Registered so a configuration update swaps the filter type. The new filter starts fresh
        // while lastValue carries over.
        TrafficSchedulerConfig.addListener(this);

        rebuildFilter();
    }

    public static ConvergenceHelper create(double ratio, double minValue, int minCount) {
        ConvergenceHelper convergeParams = new ConvergenceHelper();

        convergeParams.ratio = ratio;
        convergeParams.minValue = minValue;
        convergeParams.minCount = minCount;

        return convergeParams;
    }

    @Override
    public void update() {

        rebuildFilter();

        ControlCenter.log("ConvergenceHelper update:" + TrafficSchedulerConfig.filterType);
    }

    private void rebuildFilter(){
        if (TrafficSchedulerConfig.filterType == 1){
            filter = new Filter.LowPassFilter(TrafficSchedulerConfig.calValue);
        }else {
            filter = new Filter.KalmanFilter(TrafficSchedulerConfig.calValue);
        }
    }

    /**
     * Returns -1 on the first call. After that it returns 0 when converged, 1 if the filtered
     * value rose, and -1 if it fell or is not yet stable.
     */
    public int checkConvergence(double datainput) {
        double dataoutput = filter.filter(datainput);
        int convergeStatus = -1;

        if (lastValue != -1) {
            convergeStatus = judgeConvergence(lastValue, dataoutput);
        }
        lastValue = dataoutput;

        return convergeStatus;
    }

    private int judgeConvergence(double before, double now) {
        double absDiff = Math.abs(now - before);

        // A step counts as close when the change is under ratio of the new value or under
        // minValue. For example, with ratio 0.1, before 95 and now 100, the diff of 5 is under 10.
        // The method returns 0 only after more than minCount close steps, and the count resets
        // on any step that is not close.
        if (absDiff < now * ratio || absDiff < minValue) {
            convergeCount++;
            if (convergeCount > minCount) {
                converged = true;
                return 0;
            }
        }
        if (!(absDiff < now * ratio || absDiff < minValue)) {
            convergeCount = 0;
        }
        converged = false;
        return (now > before) ? 1 : -1;
    }
}
