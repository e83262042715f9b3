package okhttp3.net.tools;

public class IntervalGate {
    public long interval;
    public long time;

    public static IntervalGate create(long interval) {
        IntervalGate boost = new IntervalGate();
        boost.interval = interval;
        return boost;
    }

    /**
     * will update time if true return;
     * @return true on the first call or once more than interval ms have passed since the last recorded time
     */
    public boolean isDue() {
        long curTime = System.currentTimeMillis();
        if (time == 0) {
            time = curTime;
            return true;
        }
        if (curTime - time > interval) {
            time = curTime;
            return true;
        }
        return false;
    }

    public void update() {
        time = System.currentTimeMillis();
    }
}
