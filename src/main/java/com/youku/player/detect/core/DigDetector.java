/*
 * Builds a text DNS report with Dig and passes it to the listener's onFinish. Each run ignores its
 * argument and always reports on one fixed service address. CdnDetector also uses the static
 * appendSection to add a section for any URL. Hosts that are IP literals or cannot be parsed are
 * skipped, and no section is written for them.
 */
package com.youku.player.detect.core;

import android.text.TextUtils;

import com.youku.player.detect.codec.DetectUtils;
import com.youku.player.detect.listener.DigListener;
import com.youku.player.detect.tools.Dig;
import com.youku.player2.util.PlayerUtil;

import java.net.URI;

public class DigDetector extends NetDetector<String> {

    private DigListener listener;

    /**
     * Cleared at the start of each run, so it holds only the latest report.
     */
    private StringBuffer buffer = new StringBuffer();

    public DigDetector(){

    }

    @Override
    protected void doExecute(String arg) {
        start(arg);
    }

    /**
     * targetUrl is ignored, so every run produces a report for the same address.
     */
    protected void start(String targetUrl) {
        runDetection();
    }

    private void runDetection() {
        if (listener != null) {
            listener.onStart();
        }
        buildDigReport();
        if (listener != null) {
            listener.onFinish(buffer.toString());
        }
    }

    private void buildDigReport() {
        buffer.setLength(0);
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append("----------------------------------------");
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append("Dig检测:");
        DigDetector.appendSection(buffer, "UPS服务:", "https://ups.video.example");
    }

    public static void appendSection(StringBuffer buffer, String title, String url){
        String host = extractHost(title, url);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append("----------------------------------------");
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append(title);
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        // Exceptions and Errors from Dig are only printed. A failed lookup therefore still leaves
        // the title and separators in place, with no result text.
        try {
            Dig dig = new Dig(host);
            dig.execute();
            buffer.append(dig.getResult());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        buffer.append(PlayerUtil.LINE_SEPARATOR);
    }

    // 地址的主机是 IP 时返回 null
    private static String extractHost(String title, String url) {

        String host = null;
        try {
            // A malformed URL throws here and leaves host null, which makes appendSection skip the
            // section. For the fixed service URL the host is ups.video.example, which is not an
            // IP, so its section is written.
            host = new URI(url).getHost();
            if (DetectUtils.isIP(host)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    public void setListener(DigListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "DIG_DETECTOR";
    }
}
