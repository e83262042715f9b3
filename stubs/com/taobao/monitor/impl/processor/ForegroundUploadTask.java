// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.processor;

/** Uploads the collected data when the app comes to the front; nothing goes out here. */
public class ForegroundUploadTask implements Runnable {
    private final boolean reboot;

    public ForegroundUploadTask(boolean reboot) {
        this.reboot = reboot;
    }

    public boolean isReboot() {
        return reboot;
    }

    @Override
    public void run() {
        android.util.Log.d("APM", "upload task (reboot=" + reboot + "): no upload server");
    }
}
