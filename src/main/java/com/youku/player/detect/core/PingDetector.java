/*
 * Pings three fixed hosts one after another through pingHost and passes the collected text to the
 * listener's onFinish. The argument given to execute is ignored. Each ping can block for up to 30
 * seconds, so a run can take about 90 seconds before onFinish is called.
 */
package com.youku.player.detect.core;

import com.youku.player.detect.listener.PingListener;
import com.youku.player2.util.PlayerUtil;

public class PingDetector extends NetDetector<String> {

    private PingListener listener;

    /**
     * Cleared at the start of each run, so it holds only the current output.
     */
    private StringBuffer buffer = new StringBuffer();

    public PingDetector(){

    }

    @Override
    protected void doExecute(String arg) {
        start(arg);
    }

    protected void start(String targetUrl) {
        runDetection();
    }

    private void runDetection() {
        buffer.setLength(0);
        if (listener != null) {
            listener.onStart();
        }
        runPingTargets();
        if (listener != null) {
            listener.onFinish(buffer.toString());
        }
    }

    private void runPingTargets(){
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append("----------------------------------------");
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append("Ping检测:");
        pingTarget("百度:", "https://www.baidu.com");
        pingTarget("张北机房:", "http://statis.api.video.example");
        pingTarget("UPS服务:", "https://ups.video.example");
    }

    private void pingTarget(String title, String url){
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append("----------------------------------------");
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        buffer.append(title);
        buffer.append(PlayerUtil.LINE_SEPARATOR);
        PingResult result = pingHost(url);
        // A ping that failed or timed out leaves resultText null, and StringBuffer appends that as
        // the text "null".
        buffer.append(result.resultText);
        buffer.append(PlayerUtil.LINE_SEPARATOR);
    }

    public void setListener(PingListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "PING_DETECTOR";
    }
}
