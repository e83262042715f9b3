/*
 * Runs the device ping binary through Command with a packet count, payload size and optional TTL,
 * then decides reachability from the lowercased output.
 */
package okhttp3.net.detect.tools;

public class Ping {
    private String target;
    private String mResult;
    private Command command;
    private int count;
    private int mSize;
    private boolean reachable;
    private long pingTime;

    public Ping(String target) {
        this(4, 32, target);
    }

    public Ping(int pingCount, int size, String target) {
        count = pingCount;
        mSize = size;
        this.target = target;
        // Arguments go straight to the process; for example, the defaults give ping -c 4 -s 32
        // target. The four-argument constructor adds -t with the TTL.
        command = new Command("/system/bin/ping", "-c", String.valueOf(count), "-s", String.valueOf(mSize), this.target);
    }

    public Ping(int pingCount, int size, String target, int ttl) {
        count = pingCount;
        mSize = size;
        this.target = target;
        command = new Command("/system/bin/ping", "-c", String.valueOf(count), "-t", String.valueOf(ttl), "-s", String.valueOf(mSize), this.target);
    }

    public void ping() {
        mResult = runPing();
        reachable = false;
        // Command returns null when running the process threw, so reachable stays false then.
        // Otherwise the host counts as reachable only if the text mentions ttl and either shows no
        // 100% loss or reports an exceeded TTL.
        if (mResult != null && mResult.length() > 0) {
            mResult = mResult.toLowerCase();
            if (!mResult.contains("100%") || mResult.contains("exceed")) {
                if (mResult.contains("ttl")) reachable = true;
            }
        }
    }

    private String runPing() {
        // The timing wraps the whole command, including waiting up to Command's timeout for ping
        // to finish.
        long start = System.currentTimeMillis();
        String result = command.execute();
        pingTime = System.currentTimeMillis() - start;
        return result;
    }

    public String getResult() {
        return mResult;
    }

    public boolean isReachable() {
        return reachable;
    }

    public long getPingTime() {
        return pingTime;
    }

    public String toSummary() {
        return "host=" + target + "isReachable=" + reachable + ", pingResult=" + mResult + ", totalTime=" + pingTime;
    }
}
