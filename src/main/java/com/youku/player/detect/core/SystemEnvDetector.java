/*
 * A NetDetector that, when executed with an Android Context, reports device diagnostics to its
 * SystemEnvListener. It reports the result of a DNS lookup, shell output of the ip address, ip
 * route and filtered getprop commands, and memory figures from ActivityManager. After onFinish it
 * runs getChild("YOUKU_CONFIG_DETECTOR") with null. setListener must be called first; with no
 * listener, runDetection does nothing, including the child run.
 */
package com.youku.player.detect.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.youku.player.detect.listener.SystemEnvListener;
import com.youku.player.detect.tools.Command;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class SystemEnvDetector extends NetDetector {

    /**
     * getprop lines containing any of these substrings are dropped; matching is a plain contains,
     * so "net" hides every line with those letters anywhere.
     */
    private List<String> ignoredKeywords = new ArrayList<String>() {
        {
            add("dalvik");
            add("gsm");
            add("net");
            add("dhcp");
        }
    };

    /**
     * Pairs of section title and shell command, reported in list order.
     */
    private List<String[]> probeCommands = new ArrayList<String[]>() {
        {
            add(new String[] { "ip_address:", "ip address show" });
            add(new String[] { "ip_route:", "ip route show" });
        }
    };

    private SystemEnvListener listener;
    private Context context;

    @Override
    protected void doExecute(Object params) {
        // params must be a Context, or the cast throws ClassCastException.
        attachContext((Context) params);
    }

    protected void attachContext(Context context) {
        this.context = context;
        runDetection();
    }

    /**
     * Output order is fixed: onStart, network sections, memory section, onFinish, then the config
     * detector.
     */
    public void runDetection() {
        if (listener != null) {
            listener.onStart();
            collectNetworkInfo();
            printMemoryInfo();
            listener.onFinish();
            getChild("YOUKU_CONFIG_DETECTOR").execute(null);
        }
    }

    private void collectNetworkInfo() {
        printDnsInfo();
        for (String[] probeCommand : probeCommands) {
            runCommand(probeCommand[0], probeCommand[1], null);
        }
        runCommand("getprop:", "getprop", new Command.Filter() {
            // Keeps only non-empty property lines that contain none of the ignored keywords
            @Override
            public boolean filter(String line) {
                if (TextUtils.isEmpty(line)) {
                    return false;
                }

                for (String ignoredKeyword : ignoredKeywords) {
                    if (line.contains(ignoredKeyword)) {
                        return false;
                    }
                }

                return true;
            }
        });
    }

    private void runCommand(String title, String command, Command.Filter filter) {
        // Wrapping in "sh -c" lets the shell parse the command string, including its arguments.
        Command cmdIp = new Command(new String[] { "sh", "-c", command });
        cmdIp.setFilter(filter);
        String cmdResult = cmdIp.execute();
        // The separator and title are reported even when the command printed nothing.
        listener.onProgress("----------------------------------------");
        listener.onProgress(title);
        if (!TextUtils.isEmpty(cmdResult)) {
            listener.onProgress(cmdResult);
        }
    }

    private void printDnsInfo() {
        listener.onProgress("----------------------------------------");
        listener.onProgress("dns:");
        try {
            // The name's prefix comes from the clock modulo 1000 (rand0 to rand999), so repeated
            // runs usually ask for a different name. A failed lookup reports its stack trace as
            // progress instead.
            String dns1 = InetAddress.getByName("rand" + System.currentTimeMillis() % 1000L + ".probe.dns.example").getHostAddress();
            listener.onProgress(dns1);
        } catch (Exception e) {
            listener.onProgress(Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    private void printMemoryInfo() {
        // context is null when runDetection is called directly rather than through doExecute; the
        // memory section is then skipped but onFinish still fires.
        if (context == null) {
            printLog("SystemEnvDetector error,context is null");
            return;
        }
        listener.onProgress("----------------------------------------");
        listener.onProgress("serivceinfo:");
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        listener.onProgress("availMem=" + info.availMem);
        // MemoryInfo.totalMem exists only from API level 16, so older devices get an empty value.
        if (Build.VERSION.SDK_INT < 16) {
            listener.onProgress("totalMem=");
        } else {
            listener.onProgress("totalMem=" + info.totalMem);
        }
        listener.onProgress("threshold=" + info.threshold);
        listener.onProgress("lowMemory=" + info.lowMemory);
    }

    public void setListener(SystemEnvListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "SYSTEM_ENV_DETECTOR";
    }
}
