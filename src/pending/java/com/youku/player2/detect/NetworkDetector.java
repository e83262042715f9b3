/*
 * Runs a network diagnosis of the video playback path and collects every finding into one
 * DetectReport, which is uploaded once all counted parts have reported back. detect reads the
 * video request, error code and timeout from the shared Config, picks a new output file, fills in
 * base device and network facts, and then starts several detector trees: system environment with
 * app config, an Ali image CDN check with the UPS, K, CDN and RTMPE checks attached under it, and
 * stand-alone Dig and Ping runs. Each detector reports through one of the listener objects built
 * in the constructor. These listeners copy results into detectInfo, send progress text to
 * messageListener when one is set, and count down uploadFlag through onPartFinished. When the
 * count reaches zero, upload passes the report and the output file to DetectReporter, except for a
 * report whose version is not 2 and whose error code is 50024.
 */
package com.youku.player2.detect;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppConfig;
import com.draralor.utils.StatsReporter;
import com.ut.device.UTDevice;
import com.youku.player.detect.NetworkDetectListenter;
import com.youku.player.detect.model.DetectReport;
import com.youku.player.detect.base.DetectSwitch;
import com.youku.player.detect.codec.DetectUtils;
import com.youku.player.detect.core.AliCdnDetector;
import com.youku.player.detect.core.CdnDetector;
import com.youku.player.detect.core.DigDetector;
import com.youku.player.detect.core.KDetector;
import com.youku.player.detect.core.NetInfoDetector;
import com.youku.player.detect.core.PingDetector;
import com.youku.player.detect.core.RTMPEDetector;
import com.youku.player.detect.core.SystemEnvDetector;
import com.youku.player.detect.core.YoukuConfigDetector;
import com.youku.player.detect.error.ErrorMessages;
import com.youku.player.detect.io.DetectStream;
import com.youku.player.detect.io.FileLineOutput;
import com.youku.player.detect.listener.AliCdnListener;
import com.youku.player.detect.listener.CdnListener;
import com.youku.player.detect.listener.DigListener;
import com.youku.player.detect.listener.KListener;
import com.youku.player.detect.listener.NetInfoListener;
import com.youku.player.detect.listener.PingListener;
import com.youku.player.detect.listener.RTMPListener;
import com.youku.player.detect.listener.SystemEnvListener;
import com.youku.player.detect.listener.YoukuConfigListener;
import com.youku.player.detect.report.DetectReporter;
import com.youku.player.detect.tools.NetworkChecker2;
import com.youku.player.detect.tools.ResultChecker2;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.data.PlayVideoRequest;
import com.youku.player2.detect.config.Config;
import com.youku.player2.detect.listener.UPSListener;
import com.youku.player2.detect.ups.UPSDetector;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One instance holds the state of a detection run: the report being filled, the output file path,
 * the countdown and one listener per detector. The listeners are fields, so every detector started
 * by run reports back into this same instance.
 */
public class NetworkDetector {
    /**
     * Every method in this file first asks AndroidInstantRuntime.support whether this hook handles
     * its key. When it does, the call goes to ipc$dispatch with the receiver and the boxed
     * arguments, and the local body is skipped; when it does not, the body below runs as written.
     */
    private static transient IpChange $ipChange;
    /**
     * Read once when the class is initialised and shared by all instances; init takes the video
     * request, error code and timeout from it on each run.
     */
    private static Config detectConfig = Config.getInstance();
    /**
     * Static, so it is shared by every instance in the process; initFile sets it the first time it
     * runs.
     */
    private static boolean fileDirCreated = false;
    /**
     * The error code taken from Config; it goes into the report as text and is shown under its own
     * message key.
     */
    private int errCode;
    private Context context;
    /**
     * Created once per instance and never replaced by init, so a second detect() on the same
     * object writes into the same report and overwrites field by field.
     */
    private DetectReport detectInfo;
    /**
     * Set by initFile before run starts any detector. Both file-writing listeners open it, and
     * upload hands it to DetectReporter.
     */
    private String outputFilePath;
    /**
     * Checked against null before every use, so when it is null the whole run goes ahead without
     * any progress text.
     */
    private NetworkDetectListenter messageListener;
    /**
     * Taken from Config in initParams and passed only to UPSDetector.
     */
    private int timeout;
    /**
     * Countdown of the parts still to report. Reads and writes go through the synchronized
     * onPartFinished, because volatile alone would not make the decrement atomic.
     */
    private volatile int uploadFlag;
    /**
     * Must be non-null when run starts: run and fillBaseInfo read its vid directly, and any
     * exception there is caught only by detect.
     */
    private PlayVideoRequest videoInfo;
    /**
     * Passed unchanged into UPSDetector so that it can build its video info request.
     */
    private final VideoInfoRequest.Factory videoInfoRequestFactory;
    /**
     * Each listener below is an inner class that reads the outer fields only when it is called
     * back, so its results always land in the current detectInfo.
     */
    private AliCdnListener aliCdnListener;
    private CdnListener cdnListener;
    /**
     * Unlike the other listeners it is protected, so subclasses in the same package tree can reach
     * it.
     */
    protected DigListener digListener;
    private KListener kListener;
    private NetInfoListener netInfoListener;
    private PingListener pingListener;
    private RTMPListener rtmpListener;
    private SystemEnvListener systemEnvListener;
    private UPSListener upsListener;
    private YoukuConfigListener youkuConfigListener;

    /**
     * Builds all listeners before storing context and the factory. This order holds up because no
     * listener is called until run executes a detector, and by then both fields are set.
     */
    public NetworkDetector(Context context, VideoInfoRequest.Factory videoInfoRequestFactory) {
        this.detectInfo = new DetectReport();
        // Records the Ali image CDN probe. Its onFail fills only the alicdn fields and leaves
        // errorStage, errorCode and errorMsg alone, and none of its callbacks counts down
        // uploadFlag.
        this.aliCdnListener = new AliCdnListener() {
            // Each anonymous listener has its own hook field, separate from the outer class one.
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26727")) {
                    $ipChange.ipc$dispatch("26727", new Object[]{this});
                    return;
                }
                // The stage name carries the report version, so the same detector is reported
                // under a different stage for each version, for example "AliCDNDetector_2" for
                // version 2.
                StatsReporter.reportStage("playlink", "AliCDNDetector_" + NetworkDetector.this.detectInfo.version, null);
                if (NetworkDetector.this.messageListener != null) {
                    // The same key, 23, is passed again by onFail and onSuccess, so the later
                    // result text is reported under the same key as this "checking" text.
                    NetworkDetector.this.messageListener.onMessage(23, "阿里图片CDN:检测中...");
                }
            }

            public void onProcess(String alicdnUrl, Map<String, List<String>> header, int responseCode, long connTime, long speed, List<NetworkChecker2.Result> requestDetectInfoList) {
                if (AndroidInstantRuntime.support($ipChange, "26726")) {
                    Object[] objArr = new Object[7];
                    objArr[0] = this;
                    objArr[1] = alicdnUrl;
                    objArr[2] = header;
                    objArr[3] = Integer.valueOf(responseCode);
                    objArr[4] = Long.valueOf(connTime);
                    objArr[5] = Long.valueOf(speed);
                    objArr[6] = requestDetectInfoList;
                    $ipChange.ipc$dispatch("26726", objArr);
                    return;
                }
                // Numbers are kept as text in the report, for example responseCode 200 is stored
                // as "200" and connTime 35 as "35".
                NetworkDetector.this.detectInfo.alicdnUrl = alicdnUrl;
                NetworkDetector.this.detectInfo.alicdnResponseCode = String.valueOf(responseCode);
                // The response header map is turned into a single string before it is stored, so
                // the report holds no live map.
                NetworkDetector.this.detectInfo.alicdnResponseHeader = DetectUtils.headersToString(header);
                NetworkDetector.this.detectInfo.alicdnConnTime = String.valueOf(connTime);
                NetworkDetector.this.detectInfo.alicdnSpeed = String.valueOf(speed);
                // The per-request results are added to the report under the Ali CDN request-detail
                // label, after any details appended earlier by other listeners.
                NetworkDetector.this.detectInfo.appendRequests("ALICDN请求详细信息:", requestDetectInfoList);
            }

            public void onFail(int errorCode) {
                if (AndroidInstantRuntime.support($ipChange, "26725")) {
                    $ipChange.ipc$dispatch("26725", new Object[]{this, Integer.valueOf(errorCode)});
                    return;
                }
                // The numeric code is stored as text, and ErrorMessages supplies the readable
                // message that is shown in the progress text below.
                NetworkDetector.this.detectInfo.alicdnErrCode = String.valueOf(errorCode);
                NetworkDetector.this.detectInfo.alicdnErrMsg = ErrorMessages.getErrorMessage(errorCode);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(23, "阿里图片CDN:访问失败");
                    // The failure description goes out under key 24, next to the status line under
                    // key 23.
                    NetworkDetector.this.messageListener.onMessage(24, "错误描述:" + NetworkDetector.this.detectInfo.alicdnErrMsg);
                }
            }

            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange, "26728")) {
                    $ipChange.ipc$dispatch("26728", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    // Prints the stored alicdnSpeed that onProcess wrote earlier, followed by a
                    // KB/S unit.
                    NetworkDetector.this.messageListener.onMessage(23, "阿里图片CDN:访问成功 " + NetworkDetector.this.detectInfo.alicdnSpeed + "KB/S");
                }
            }
        };
        this.digListener = new DigListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26730")) {
                    $ipChange.ipc$dispatch("26730", new Object[]{this});
                    return;
                }
                // Dig reports only a start stage and a log line, and sends no progress text to
                // messageListener.
                StatsReporter.reportStage("playlink", "DigDetector_" + NetworkDetector.this.detectInfo.version, null);
                NetworkDetector.printLog("Dig start");
            }

            public void onFinish(String result) {
                if (AndroidInstantRuntime.support($ipChange, "26729")) {
                    $ipChange.ipc$dispatch("26729", new Object[]{this, result});
                    return;
                }
                NetworkDetector.printLog("Dig finish");
                // Stores the whole Dig output as statusInfo and then counts Dig as one of the five
                // parts uploadFlag waits for.
                NetworkDetector.this.detectInfo.statusInfo = result;
                NetworkDetector.this.onPartFinished();
            }
        };
        this.kListener = new KListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26698")) {
                    $ipChange.ipc$dispatch("26698", new Object[]{this});
                    return;
                }
                // The K service check reports its stage under the same naming scheme as the other
                // detectors: name, underscore, report version.
                StatsReporter.reportStage("playlink", "KDetector_" + NetworkDetector.this.detectInfo.version, null);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(14, "K服务:检测中...");
                }
            }

            public void onProcess(String kUrl, Map<String, List<String>> header, int responseCode, long connTime, long speed, List<NetworkChecker2.Result> requestDetectInfoList) {
                if (AndroidInstantRuntime.support($ipChange, "26697")) {
                    Object[] objArr = new Object[7];
                    objArr[0] = this;
                    objArr[1] = kUrl;
                    objArr[2] = header;
                    objArr[3] = Integer.valueOf(responseCode);
                    objArr[4] = Long.valueOf(connTime);
                    objArr[5] = Long.valueOf(speed);
                    objArr[6] = requestDetectInfoList;
                    $ipChange.ipc$dispatch("26697", objArr);
                    return;
                }
                // The speed argument is stored as kTime, and onSuccess later prints that value
                // followed by "ms".
                NetworkDetector.this.detectInfo.kUrl = kUrl;
                NetworkDetector.this.detectInfo.kResponseCode = String.valueOf(responseCode);
                NetworkDetector.this.detectInfo.kResponseHeader = DetectUtils.headersToString(header);
                NetworkDetector.this.detectInfo.kConnTime = String.valueOf(connTime);
                NetworkDetector.this.detectInfo.kTime = String.valueOf(speed);
                // K request details are appended under their own label, so the report text can
                // hold the Ali CDN, K and Youku CDN request lists one after another.
                NetworkDetector.this.detectInfo.appendRequests("K服务请求详细信息:", requestDetectInfoList);
            }

            public void onFail(int errorCode, String errorDetail, int state) {
                if (AndroidInstantRuntime.support($ipChange, "26693")) {
                    $ipChange.ipc$dispatch("26693", new Object[]{this, Integer.valueOf(errorCode), errorDetail, Integer.valueOf(state)});
                    return;
                }
                // A K failure becomes the overall error of the report: errorStage, errorCode and
                // errorMsg are overwritten, so whichever failing stage writes last is the one the
                // report names.
                NetworkDetector.this.detectInfo.kErrCode = String.valueOf(errorCode);
                NetworkDetector.this.detectInfo.kErrMsg = ErrorMessages.getErrorMessage(errorCode);
                NetworkDetector.this.detectInfo.errorStage = "K阶段失败";
                NetworkDetector.this.detectInfo.errorCode = NetworkDetector.this.detectInfo.kErrCode;
                NetworkDetector.this.detectInfo.kErrDetail = errorDetail;
                NetworkDetector.this.detectInfo.errorMsg = NetworkDetector.this.detectInfo.kErrMsg;
                // The state is kept for getFailReason, which checks it with ResultChecker2 to
                // decide whether to add the hijack hint.
                NetworkDetector.this.detectInfo.state = state;
                // Adds the state as text under the "hijack" field, for example state 3 becomes
                // "3".
                NetworkDetector.this.detectInfo.appendField("hijack", "" + state);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(14, "K服务:访问失败");
                    // Key 14 gets the short status and key 16 the error description, which leaves
                    // key 15 for the ping lines.
                    NetworkDetector.this.messageListener.onMessage(16, "错误描述:" + NetworkDetector.this.detectInfo.kErrMsg);
                }
            }

            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange, "26700")) {
                    $ipChange.ipc$dispatch("26700", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    // Shows kTime, which onProcess set from its speed argument, followed by "ms".
                    NetworkDetector.this.messageListener.onMessage(14, "K服务:访问成功 " + NetworkDetector.this.detectInfo.kTime + "ms");
                }
            }

            public void onPingStart() {
                if (AndroidInstantRuntime.support($ipChange, "26696")) {
                    $ipChange.ipc$dispatch("26696", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(15, "K域名连接:检测中");
                }
            }

            public void onPingEnd(String host, boolean reachable, String result, long time) {
                if (AndroidInstantRuntime.support($ipChange, "26695")) {
                    $ipChange.ipc$dispatch("26695", new Object[]{this, host, Boolean.valueOf(reachable), result, Long.valueOf(time)});
                    return;
                }
                // Ping results for the K host are stored as text, for example reachable true
                // becomes "true" and time 120 becomes "120".
                NetworkDetector.this.detectInfo.kPingHost = host;
                NetworkDetector.this.detectInfo.kPingReachable = String.valueOf(reachable);
                NetworkDetector.this.detectInfo.kPingResult = result;
                NetworkDetector.this.detectInfo.kPingTime = String.valueOf(time);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(15, "K域名连接:" + (reachable ? "连接成功" : "连接失败"));
                }
                // The end of the K ping is treated as the end of the player-link check with result
                // "false": it reports the outcome and counts down one part.
                NetworkDetector.this.onPlayerDetectFinish("false");
            }
        };
        this.netInfoListener = new NetInfoListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26686")) {
                    $ipChange.ipc$dispatch("26686", new Object[]{this});
                    return;
                }
                NetworkDetector.printLog("Netinfo start");
            }

            public void onDnsDetect(String ip, String ldns) {
                if (AndroidInstantRuntime.support($ipChange, "26682")) {
                    $ipChange.ipc$dispatch("26682", new Object[]{this, ip, ldns});
                    return;
                }
                // Replaces the empty ip and ldns values that fillBaseInfo wrote, then sends both
                // again under keys 8 and 9, the same keys fillBaseInfo used.
                NetworkDetector.this.detectInfo.ip = ip;
                NetworkDetector.this.detectInfo.ldns = ldns;
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(8, "本地IP:" + NetworkDetector.this.detectInfo.ip);
                    NetworkDetector.this.messageListener.onMessage(9, "Local DNS:" + NetworkDetector.this.detectInfo.ldns);
                }
            }

            public void onIspDetect(String isp) {
                if (AndroidInstantRuntime.support($ipChange, "26684")) {
                    $ipChange.ipc$dispatch("26684", new Object[]{this, isp});
                    return;
                }
                // The carrier name goes out under key 10; fillBaseInfo had already sent whatever
                // isp held at that point.
                NetworkDetector.this.detectInfo.isp = isp;
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(10, "运营商:" + NetworkDetector.this.detectInfo.isp);
                }
            }

            public void onFinish() {
                if (AndroidInstantRuntime.support($ipChange, "26683")) {
                    $ipChange.ipc$dispatch("26683", new Object[]{this});
                    return;
                }
                NetworkDetector.printLog("Netinfo finish");
                // NetInfo is one of the five counted parts; it counts when it finishes, whatever
                // it found.
                NetworkDetector.this.onPartFinished();
            }
        };
        this.pingListener = new PingListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26676")) {
                    $ipChange.ipc$dispatch("26676", new Object[]{this});
                    return;
                }
                // Ping, like Dig, reports a stage and a log line but sends no progress text.
                StatsReporter.reportStage("playlink", "PingDetector_" + NetworkDetector.this.detectInfo.version, null);
                NetworkDetector.printLog("Ping start");
            }

            public void onFinish(String result) {
                if (AndroidInstantRuntime.support($ipChange, "26675")) {
                    $ipChange.ipc$dispatch("26675", new Object[]{this, result});
                    return;
                }
                NetworkDetector.printLog("Ping finish");
                // The Ping output is stored as statusDetail; it is kept apart from the Dig output
                // held in statusInfo.
                NetworkDetector.this.detectInfo.statusDetail = result;
                // Counts Ping as one of the parts uploadFlag waits for.
                NetworkDetector.this.onPartFinished();
            }
        };
        this.rtmpListener = new RTMPListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26706")) {
                    $ipChange.ipc$dispatch("26706", new Object[]{this});
                    return;
                }
                // The RTMPE check on port 1935 reports its stage and a "checking" line under key
                // 17.
                StatsReporter.reportStage("playlink", "RTMPEDetector_" + NetworkDetector.this.detectInfo.version, null);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(17, "RTMPE 1935连接:检测中...");
                }
            }

            public void onProcess(String rtmeeUrl, String rtmpeHost, int rtmpePort, long rtmpePingTime) {
                if (AndroidInstantRuntime.support($ipChange, "26704")) {
                    $ipChange.ipc$dispatch("26704", new Object[]{this, rtmeeUrl, rtmpeHost, Integer.valueOf(rtmpePort), Long.valueOf(rtmpePingTime)});
                    return;
                }
                // Stores the parameter named rtmeeUrl as rtmpeUrl; the port and ping time are kept
                // as text.
                NetworkDetector.this.detectInfo.rtmpeUrl = rtmeeUrl;
                NetworkDetector.this.detectInfo.rtmpeHost = rtmpeHost;
                NetworkDetector.this.detectInfo.rtmpePort = String.valueOf(rtmpePort);
                NetworkDetector.this.detectInfo.rtmpeTime = String.valueOf(rtmpePingTime);
            }

            public void onFail(int errorCode, String errorDetail) {
                if (AndroidInstantRuntime.support($ipChange, "26701")) {
                    $ipChange.ipc$dispatch("26701", new Object[]{this, Integer.valueOf(errorCode), errorDetail});
                    return;
                }
                // An RTMPE failure overwrites the overall error fields in the same way as the K,
                // UPS and CDN failures, and also keeps the detailed text in rtmpeErrDetail.
                NetworkDetector.this.detectInfo.rtmpeErrCode = String.valueOf(errorCode);
                NetworkDetector.this.detectInfo.rtmpeErrMsg = ErrorMessages.getErrorMessage(errorCode);
                NetworkDetector.this.detectInfo.errorStage = "RTMPE阶段失败";
                NetworkDetector.this.detectInfo.errorCode = NetworkDetector.this.detectInfo.rtmpeErrCode;
                NetworkDetector.this.detectInfo.errorMsg = NetworkDetector.this.detectInfo.rtmpeErrMsg;
                NetworkDetector.this.detectInfo.rtmpeErrDetail = errorDetail;
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(17, "RTMPE 1935连接:连接失败");
                    NetworkDetector.this.messageListener.onMessage(18, "错误描述: " + NetworkDetector.this.detectInfo.rtmpeErrMsg);
                }
            }

            public void onHttpPortStart() {
                if (AndroidInstantRuntime.support($ipChange, "26703")) {
                    $ipChange.ipc$dispatch("26703", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(19, "RTMPE 80连接:检测中...");
                }
            }

            // Records the port 80 attempt. The error code is looked up in ErrorMessages even when
            // connected is true, so the message is filled in either way.
            public void onHttpPortEnd(boolean connected, int connErrCode, long connTime) {
                if (AndroidInstantRuntime.support($ipChange, "26702")) {
                    $ipChange.ipc$dispatch("26702", new Object[]{this, Boolean.valueOf(connected), Integer.valueOf(connErrCode), Long.valueOf(connTime)});
                    return;
                }
                NetworkDetector.this.detectInfo.rtmpe80Connected = String.valueOf(connected);
                NetworkDetector.this.detectInfo.rtmpe80ConnTime = String.valueOf(connTime);
                NetworkDetector.this.detectInfo.rtmpe80ErrCode = String.valueOf(connErrCode);
                NetworkDetector.this.detectInfo.rtmpe80ErrMsg = ErrorMessages.getErrorMessage(connErrCode);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(19, "RTMPE 80连接:" + (connected ? "连接成功" : "连接失败"));
                }
                // The end of the port 80 attempt closes the player-link check as "false" and
                // counts down one part.
                NetworkDetector.this.onPlayerDetectFinish("false");
            }

            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange, "26708")) {
                    $ipChange.ipc$dispatch("26708", new Object[]{this});
                    return;
                }
                // Sets detectSuccess before the call below. reportResult then writes the same
                // "true" again and also marks errorStage as successful.
                NetworkDetector.this.detectInfo.detectSuccess = "true";
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(17, "RTMPE 1935连接:连接成功 " + NetworkDetector.this.detectInfo.rtmpeTime + "ms");
                }
                // A port 1935 success ends the player-link check as "true" and counts down one
                // part.
                NetworkDetector.this.onPlayerDetectFinish("true");
            }
        };
        this.systemEnvListener = new SystemEnvListener() {
            private static transient IpChange $ipChange;
            // One output per listener instance. It is opened in onStart, written in onProgress and
            // closed in onFinish.
            private DetectStream.Output output;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26674")) {
                    $ipChange.ipc$dispatch("26674", new Object[]{this});
                    return;
                }
                StatsReporter.reportStage("playlink", "SystemEnvDetector_" + NetworkDetector.this.detectInfo.version, null);
                try {
                    // Opens a line writer on the file chosen by initFile. If opening throws,
                    // output stays null and later lines are dropped without stopping the run.
                    this.output = new FileLineOutput(NetworkDetector.this.outputFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkDetector.printLog("SystemEnv DetectFileOutputStream init error" + e);
                }
            }

            public void onProgress(String envInfo) {
                if (AndroidInstantRuntime.support($ipChange, "26673")) {
                    $ipChange.ipc$dispatch("26673", new Object[]{this, envInfo});
                    return;
                }
                // When the output could not be opened, the environment lines are skipped. A failed
                // write is logged, and the next line is still tried.
                if (this.output != null) {
                    try {
                        this.output.write(envInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        NetworkDetector.printLog("SystemEnv DetectFileOutputStream write error" + e);
                    }
                }
            }

            public void onFinish() {
                if (AndroidInstantRuntime.support($ipChange, "26672")) {
                    $ipChange.ipc$dispatch("26672", new Object[]{this});
                    return;
                }
                // Closes the writer. System environment is not among the counted parts, so
                // finishing here does not move uploadFlag.
                DetectUtils.closeQuietly(this.output);
            }
        };
        this.upsListener = new UPSListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26691")) {
                    $ipChange.ipc$dispatch("26691", new Object[]{this});
                    return;
                }
                // The UPS check reports its stage and a "checking" line under key 11.
                StatsReporter.reportStage("playlink", "UPSDetector_" + NetworkDetector.this.detectInfo.version, null);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(11, "UPS服务:检测中...");
                }
            }

            public void onProcess(SdkVideoInfo sdkVideoInfo, String upsUrl, Map<String, List<String>> header, int responseCode, long connTime, long upsTime) {
                if (AndroidInstantRuntime.support($ipChange, "26690")) {
                    Object[] objArr = new Object[7];
                    objArr[0] = this;
                    objArr[1] = sdkVideoInfo;
                    objArr[2] = upsUrl;
                    objArr[3] = header;
                    objArr[4] = Integer.valueOf(responseCode);
                    objArr[5] = Long.valueOf(connTime);
                    objArr[6] = Long.valueOf(upsTime);
                    $ipChange.ipc$dispatch("26690", objArr);
                    return;
                }
                // Copies the UPS request outcome into the report as text: URL, status code,
                // flattened headers, connection time and total time.
                NetworkDetector.this.detectInfo.upsUrl = upsUrl;
                NetworkDetector.this.detectInfo.upsResponseCode = String.valueOf(responseCode);
                NetworkDetector.this.detectInfo.upsResponseHeader = DetectUtils.headersToString(header);
                NetworkDetector.this.detectInfo.upsConnTime = String.valueOf(connTime);
                NetworkDetector.this.detectInfo.upsTime = String.valueOf(upsTime);
            }

            public void onFail(int errorCode) {
                if (AndroidInstantRuntime.support($ipChange, "26687")) {
                    $ipChange.ipc$dispatch("26687", new Object[]{this, Integer.valueOf(errorCode)});
                    return;
                }
                // A UPS failure overwrites the overall error fields. This code is the one upload
                // compares against 50024.
                NetworkDetector.this.detectInfo.upsErrCode = String.valueOf(errorCode);
                NetworkDetector.this.detectInfo.upsErrMsg = ErrorMessages.getErrorMessage(errorCode);
                NetworkDetector.this.detectInfo.errorStage = "UPS阶段失败";
                NetworkDetector.this.detectInfo.errorCode = NetworkDetector.this.detectInfo.upsErrCode;
                NetworkDetector.this.detectInfo.errorMsg = NetworkDetector.this.detectInfo.upsErrMsg;
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(11, "UPS服务:访问失败");
                    // A code that ErrorMessages knows is shown with its description only. Any
                    // other code also shows the raw number, for example code 12345 is shown as
                    // "错误码:12345 错误描述:" followed by the looked-up message.
                    if (ErrorMessages.hasErrorMessage(errorCode)) {
                        NetworkDetector.this.messageListener.onMessage(13, "错误描述:" + NetworkDetector.this.detectInfo.upsErrMsg);
                    } else {
                        NetworkDetector.this.messageListener.onMessage(13, "错误码:" + NetworkDetector.this.detectInfo.upsErrCode + " 错误描述:" + NetworkDetector.this.detectInfo.upsErrMsg);
                    }
                }
            }

            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange, "26692")) {
                    $ipChange.ipc$dispatch("26692", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    // Shows the stored upsTime followed by "ms".
                    NetworkDetector.this.messageListener.onMessage(11, "UPS服务:访问成功 " + NetworkDetector.this.detectInfo.upsTime + "ms");
                }
            }

            public void onPingStart() {
                if (AndroidInstantRuntime.support($ipChange, "26689")) {
                    $ipChange.ipc$dispatch("26689", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(12, "UPS域名连接:检测中");
                }
            }

            public void onPingEnd(String host, boolean reachable, String result, long time) {
                if (AndroidInstantRuntime.support($ipChange, "26688")) {
                    $ipChange.ipc$dispatch("26688", new Object[]{this, host, Boolean.valueOf(reachable), result, Long.valueOf(time)});
                    return;
                }
                // Stores the UPS host ping as text fields, in the same pattern used for the K and
                // CDN pings.
                NetworkDetector.this.detectInfo.upsPingHost = host;
                NetworkDetector.this.detectInfo.upsPingReachable = String.valueOf(reachable);
                NetworkDetector.this.detectInfo.upsPingResult = result;
                NetworkDetector.this.detectInfo.upsPingTime = String.valueOf(time);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(12, "UPS域名连接:" + (reachable ? "连接成功" : "连接失败"));
                }
                // The end of the UPS ping closes the player-link check as "false" and counts down
                // one part.
                NetworkDetector.this.onPlayerDetectFinish("false");
            }
        };
        this.youkuConfigListener = new YoukuConfigListener() {
            private static transient IpChange $ipChange;
            // Separate from the system environment writer, but opened on the same outputFilePath,
            // so both listeners write to the same file.
            private DetectStream.Output output;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26680")) {
                    $ipChange.ipc$dispatch("26680", new Object[]{this});
                    return;
                }
                StatsReporter.reportStage("playlink", "YoukuConfigDetector_" + NetworkDetector.this.detectInfo.version, null);
                NetworkDetector.printLog("YoukuConfig start");
                try {
                    // Opening can fail without stopping the run: output stays null, and the config
                    // lines in onProgress are skipped.
                    this.output = new FileLineOutput(NetworkDetector.this.outputFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkDetector.printLog("YoukuConfig DetectFileOutputStream init error" + e);
                }
            }

            public void onProgress(String config) {
                if (AndroidInstantRuntime.support($ipChange, "26678")) {
                    $ipChange.ipc$dispatch("26678", new Object[]{this, config});
                    return;
                }
                if (this.output != null) {
                    try {
                        this.output.write(config);
                    } catch (Exception e) {
                        e.printStackTrace();
                        NetworkDetector.printLog("YoukuConfig DetectFileOutputStream write error" + e);
                    }
                }
            }

            public void onFinish() {
                if (AndroidInstantRuntime.support($ipChange, "26677")) {
                    $ipChange.ipc$dispatch("26677", new Object[]{this});
                    return;
                }
                // Closes the writer before counting down, so the file is closed by the time the
                // last count can start upload.
                NetworkDetector.printLog("YoukuConfig finish");
                DetectUtils.closeQuietly(this.output);
                // App config is one of the counted parts, while its parent, system environment, is
                // not.
                NetworkDetector.this.onPartFinished();
            }
        };
        this.cdnListener = new CdnListener() {
            private static transient IpChange $ipChange;

            public void onStart() {
                if (AndroidInstantRuntime.support($ipChange, "26720")) {
                    $ipChange.ipc$dispatch("26720", new Object[]{this});
                    return;
                }
                // The Youku CDN check reports its stage and a "checking" line under key 20.
                StatsReporter.reportStage("playlink", "CDNDetector_" + NetworkDetector.this.detectInfo.version, null);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(20, "优酷CDN:检测中...");
                }
            }

            public void onProcess(String cdnUrl, Map<String, List<String>> header, int responseCode, long connTime, long cdnSpeed, String errorDetail, List<NetworkChecker2.Result> requestDetectInfoList) {
                if (AndroidInstantRuntime.support($ipChange, "26717")) {
                    $ipChange.ipc$dispatch("26717", new Object[]{this, cdnUrl, header, Integer.valueOf(responseCode), Long.valueOf(connTime), Long.valueOf(cdnSpeed), errorDetail, requestDetectInfoList});
                    return;
                }
                // Besides the usual fields, the errorDetail argument is stored as cdnDetail, apart
                // from the cdnErrDetail that onFail sets.
                NetworkDetector.this.detectInfo.cdnUrl = cdnUrl;
                NetworkDetector.this.detectInfo.cdnResponseCode = String.valueOf(responseCode);
                NetworkDetector.this.detectInfo.cdnResponseHeader = DetectUtils.headersToString(header);
                NetworkDetector.this.detectInfo.cdnConnTime = String.valueOf(connTime);
                NetworkDetector.this.detectInfo.cdnSpeed = String.valueOf(cdnSpeed);
                NetworkDetector.this.detectInfo.cdnDetail = errorDetail;
                NetworkDetector.this.detectInfo.appendRequests("优酷CDN请求详细信息:", requestDetectInfoList);
            }

            public void onProcessDigCdn(String digCdnInfo) {
                if (AndroidInstantRuntime.support($ipChange, "26719")) {
                    $ipChange.ipc$dispatch("26719", new Object[]{this, digCdnInfo});
                    return;
                }
                // The Dig CDN text is kept as errorSource in the report.
                NetworkDetector.this.detectInfo.errorSource = digCdnInfo;
            }

            public void onFail(int errorCode, String errorDetail, int state) {
                if (AndroidInstantRuntime.support($ipChange, "26712")) {
                    $ipChange.ipc$dispatch("26712", new Object[]{this, Integer.valueOf(errorCode), errorDetail, Integer.valueOf(state)});
                    return;
                }
                // A CDN failure overwrites the overall error fields and records state for the
                // hijack check, as a K failure does.
                NetworkDetector.this.detectInfo.cdnErrCode = String.valueOf(errorCode);
                NetworkDetector.this.detectInfo.cdnErrMsg = ErrorMessages.getErrorMessage(errorCode);
                NetworkDetector.this.detectInfo.errorStage = "CDN阶段失败";
                NetworkDetector.this.detectInfo.errorCode = NetworkDetector.this.detectInfo.cdnErrCode;
                NetworkDetector.this.detectInfo.errorMsg = NetworkDetector.this.detectInfo.cdnErrMsg;
                NetworkDetector.this.detectInfo.cdnErrDetail = errorDetail;
                NetworkDetector.this.detectInfo.state = state;
                // Adds the CDN state under the same "hijack" field name that the K failure uses.
                NetworkDetector.this.detectInfo.appendField("hijack", "" + state);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(20, "优酷CDN:访问失败");
                    NetworkDetector.this.messageListener.onMessage(21, "错误描述:" + NetworkDetector.this.detectInfo.cdnErrMsg);
                }
            }

            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange, "26722")) {
                    $ipChange.ipc$dispatch("26722", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(20, "优酷CDN:访问成功 " + NetworkDetector.this.detectInfo.cdnSpeed + "KB/S");
                }
                // A CDN success ends the player-link check as "true" and counts down one part.
                NetworkDetector.this.onPlayerDetectFinish("true");
            }

            public void onPingStart() {
                if (AndroidInstantRuntime.support($ipChange, "26716")) {
                    $ipChange.ipc$dispatch("26716", new Object[]{this});
                    return;
                }
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(22, "CDN域名连接:检测中");
                }
            }

            public void onPingEnd(String host, boolean reachable, String result, long time) {
                if (AndroidInstantRuntime.support($ipChange, "26714")) {
                    $ipChange.ipc$dispatch("26714", new Object[]{this, host, Boolean.valueOf(reachable), result, Long.valueOf(time)});
                    return;
                }
                // Stores the CDN host ping as text, for example a time of 80 becomes "80".
                NetworkDetector.this.detectInfo.cdnPingHost = host;
                NetworkDetector.this.detectInfo.cdnPingReachable = String.valueOf(reachable);
                NetworkDetector.this.detectInfo.cdnPingResult = result;
                NetworkDetector.this.detectInfo.cdnPingTime = String.valueOf(time);
                if (NetworkDetector.this.messageListener != null) {
                    NetworkDetector.this.messageListener.onMessage(22, "CDN域名连接:" + (reachable ? "连接成功" : "连接失败"));
                }
                // The end of the CDN ping closes the player-link check as "false" and counts down
                // one part.
                NetworkDetector.this.onPlayerDetectFinish("false");
            }
        };
        this.context = context;
        this.videoInfoRequestFactory = videoInfoRequestFactory;
    }

    /**
     * Entry point for one run. init must come before run because run needs the video request and
     * the output path that init sets.
     */
    public void detect() {
        if (AndroidInstantRuntime.support($ipChange, "26746")) {
            $ipChange.ipc$dispatch("26746", new Object[]{this});
            return;
        }
        try {
            init();
            run();
        } catch (Exception e) {
            e.printStackTrace();
            printLog("Detect error: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Same as detect, but only when DetectSwitch allows it; otherwise nothing happens and nothing
     * is reported.
     */
    public void startDetectIfEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "26750")) {
            $ipChange.ipc$dispatch("26750", new Object[]{this});
            return;
        }
        if (DetectSwitch.isDetectAllowed()) {
            detect();
        }
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "26737")) {
            $ipChange.ipc$dispatch("26737", new Object[]{this});
            return;
        }
        // Always takes the current values from the shared Config, so a run uses whatever request
        // was stored there last.
        initParams(detectConfig.getVideoRequest(), detectConfig.getErrorCode(), detectConfig.getTimeout());
    }

    private void initParams(PlayVideoRequest videoInfo, int errCode, int timeout) {
        if (AndroidInstantRuntime.support($ipChange, "26738")) {
            $ipChange.ipc$dispatch("26738", new Object[]{this, videoInfo, Integer.valueOf(errCode), Integer.valueOf(timeout)});
            return;
        }
        // Number of detection parts that must report back before the result is uploaded
        this.uploadFlag = 5;
        // Overwrites the run parameters on each call; detectInfo itself is not reset here.
        this.videoInfo = videoInfo;
        this.errCode = errCode;
        this.timeout = timeout;
        initFile();
    }

    private void initFile() {
        if (AndroidInstantRuntime.support($ipChange, "26739")) {
            $ipChange.ipc$dispatch("26739", new Object[]{this});
            return;
        }
        // The folder is built from the package name of AppConfig.mContext, not of the context
        // passed to this instance.
        String folder = "/data/data/" + AppConfig.mContext.getPackageName() + "/networkDetect/";
        // The folder must exist before the first-time clear below and before any writer opens a
        // file in it.
        DetectUtils.ensureDirectory(folder);
        // Old detection files are cleared once per process
        if (!fileDirCreated) {
            fileDirCreated = true;
            DetectUtils.deleteDirectoryContents(folder);
        }
        // A random UUID gives each run its own file name, so runs after the first-time clear keep
        // their files separate.
        this.outputFilePath = folder + UUID.randomUUID();
    }

    private void run() {
        if (AndroidInstantRuntime.support($ipChange, "26744")) {
            $ipChange.ipc$dispatch("26744", new Object[]{this});
            return;
        }
        // Reads videoInfo.vid directly, so a null request throws here and is caught by detect
        // before any detector starts.
        StatsReporter.reportStage("playlink", "runDetect_" + this.detectInfo.version, "vid:" + this.videoInfo.vid);
        // Fills in the base facts and starts the NetInfo detector before any detector tree in this
        // method is started.
        fillBaseInfo(this.videoInfo);
        if (this.messageListener != null) {
            this.messageListener.onMessage(2, "网络服务");
        }
        // App config is attached as a child of system environment, and only the system environment
        // root is executed here, with the context.
        YoukuConfigDetector youkuConfigDetector = new YoukuConfigDetector();
        youkuConfigDetector.setListener(this.youkuConfigListener);
        SystemEnvDetector systemEnvDetector = new SystemEnvDetector();
        systemEnvDetector.setListener(this.systemEnvListener);
        systemEnvDetector.addChild(youkuConfigDetector);
        systemEnvDetector.execute(this.context);
        // CDN goes under K, and K goes under UPS below, forming the chain UPS, then K, then CDN.
        CdnDetector cdnDetector = new CdnDetector();
        cdnDetector.setListener(this.cdnListener);
        KDetector kDetector = new KDetector();
        kDetector.setListener(this.kListener);
        kDetector.addChild(cdnDetector);
        RTMPEDetector rtmpeDetector = new RTMPEDetector();
        rtmpeDetector.setListener(this.rtmpListener);
        // UPS takes the context, the request factory, the video request and the Config timeout; K
        // and RTMPE are its two children.
        UPSDetector upsDetector = new UPSDetector(this.context, this.videoInfoRequestFactory, this.videoInfo, this.timeout);
        upsDetector.setListener(this.upsListener);
        upsDetector.addChild(kDetector);
        upsDetector.addChild(rtmpeDetector);
        // The Ali image CDN detector is the root of the player-link tree: UPS and everything under
        // it are attached to it, and only it is executed here.
        AliCdnDetector aliCdnDetector = new AliCdnDetector();
        aliCdnDetector.setListener(this.aliCdnListener);
        aliCdnDetector.addChild(upsDetector);
        // The fixed image URL is the only input the root detector is given.
        aliCdnDetector.execute("https://img.alicdn.com/tfs/TB1b14MSVXXXXXFXFXXXXXXXXXX-1920-420.jpg");
        DigDetector digDetector = new DigDetector();
        digDetector.setListener(this.digListener);
        // Dig is started with a null argument and is not attached to any tree; it reports only
        // through digListener.
        digDetector.execute(null);
        PingDetector pingDetector = new PingDetector();
        pingDetector.setListener(this.pingListener);
        // Ping also runs on its own with a null argument. Its finish is one of the five
        // countdowns.
        pingDetector.execute(null);
    }

    private void fillBaseInfo(PlayVideoRequest videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "26731")) {
            $ipChange.ipc$dispatch("26731", new Object[]{this, videoInfo});
            return;
        }
        // Key 1 carries the section heading; run sends key 2 for the next section after this
        // method returns.
        if (this.messageListener != null) {
            this.messageListener.onMessage(1, "基础信息");
        }
        this.detectInfo.vid = videoInfo.vid;
        // The Config error code is stored as text, for example 0 becomes "0".
        this.detectInfo.errCode = String.valueOf(this.errCode);
        this.detectInfo.utdid = UTDevice.getUtdid(this.context);
        // ip and ldns are reset to empty text so the lines below show blanks until onDnsDetect
        // fills them.
        this.detectInfo.ip = "";
        this.detectInfo.ldns = "";
        this.detectInfo.networkSpeed = String.valueOf(anet.channel.monitor.b_2.a().a_6());
        String networkType = "未知";
        // The default stays only if getNetWorkType itself throws. If trimming throws instead, the
        // untrimmed value is kept, and a null return keeps null.
        try {
            networkType = PlayerLog2.getNetWorkType();
            // Drops the last character, for example a five-character value keeps its first four.
            networkType = networkType.substring(0, networkType.length() - 1);
        } catch (Exception e) {
            printLog("NetWorkType error");
            e.printStackTrace();
        }
        this.detectInfo.networkType = networkType;
        if (this.messageListener != null) {
            this.messageListener.onMessage(4, "视频ID:" + this.detectInfo.vid);
            this.messageListener.onMessage(5, "错误码:" + this.detectInfo.errCode);
            this.messageListener.onMessage(6, "utdid:" + this.detectInfo.utdid);
            this.messageListener.onMessage(7, "网络类型:" + this.detectInfo.networkType);
            this.messageListener.onMessage(8, "本地IP:" + this.detectInfo.ip);
            this.messageListener.onMessage(9, "Local DNS:" + this.detectInfo.ldns);
            // isp is not reset here, so this line shows whatever the report already held;
            // onIspDetect sends the updated value later.
            this.messageListener.onMessage(10, "运营商:" + this.detectInfo.isp);
            this.messageListener.onMessage(26, "网速:" + this.detectInfo.networkSpeed);
        }
        NetInfoDetector netInfoDetector = new NetInfoDetector();
        netInfoDetector.setListener(this.netInfoListener);
        // NetInfo runs on its own with the fixed detect URL, and its finish is one of the counted
        // parts.
        netInfoDetector.execute("https://cdn.dns-detect.alicdn.com/api/cdnDetectHttps?method=createDetectHttps");
    }

    /**
     * Synchronized so the decrement and the zero test happen together under the instance lock,
     * even when callbacks come from different detectors.
     */
    private synchronized void onPartFinished() {
        if (AndroidInstantRuntime.support($ipChange, "26740")) {
            $ipChange.ipc$dispatch("26740", new Object[]{this});
            return;
        }
        this.uploadFlag--;
        printLog("UploadFlag " + this.uploadFlag);
        // Upload happens only when the count reaches exactly zero, for example after the fifth
        // call following initParams; calls beyond that take the count below zero and do not upload
        // again.
        if (this.uploadFlag == 0) {
            upload();
        }
    }

    /**
     * Reached from the player-link endings: the K, UPS and CDN ping ends, the RTMPE port 80 end,
     * and the RTMPE and CDN successes. Each call reports and counts down once.
     */
    private synchronized void onPlayerDetectFinish(String result) {
        if (AndroidInstantRuntime.support($ipChange, "26741")) {
            $ipChange.ipc$dispatch("26741", new Object[]{this, result});
            return;
        }
        printLog("PlayerDetect finish");
        // The result is reported first, so messageListener.onFinish gets the report before the
        // countdown can start upload.
        reportResult(result);
        onPartFinished();
    }

    private void reportResult(String result) {
        if (AndroidInstantRuntime.support($ipChange, "26734")) {
            $ipChange.ipc$dispatch("26734", new Object[]{this, result});
            return;
        }
        // The latest call decides detectSuccess. On "false", errorStage keeps the value set by the
        // last failing stage.
        this.detectInfo.detectSuccess = result;
        if ("true".equals(result)) {
            this.detectInfo.errorStage = "检测成功";
        }
        if (this.messageListener != null) {
            this.messageListener.onMessage(3, "检测结果");
            if ("true".equals(result)) {
                this.messageListener.onMessage(25, "播放链路网络正常");
            } else {
                // On failure the text comes from getFailReason, which may add the hijack hint.
                this.messageListener.onMessage(25, getFailReason());
            }
            // Called on every player-link ending, so a listener can get the report more than once
            // in a run.
            this.messageListener.onFinish(this.detectInfo);
        }
    }

    private String getFailReason() {
        if (AndroidInstantRuntime.support($ipChange, "26735")) {
            return (String) $ipChange.ipc$dispatch("26735", new Object[]{this});
        }
        StringBuilder handleBuilder = new StringBuilder("播放链路出现异常");
        // The hint is added only when ResultChecker2 finds an error in the state left by the last
        // K or CDN failure.
        if (ResultChecker2.hasError(this.detectInfo.state)) {
            handleBuilder.append(",可能存在劫持");
        }
        return handleBuilder.toString();
    }

    private void upload() {
        if (AndroidInstantRuntime.support($ipChange, "26751")) {
            $ipChange.ipc$dispatch("26751", new Object[]{this});
            return;
        }
        // Skips the upload only when all three hold: for example a version 1 report whose UPS
        // failure stored "50024" logs and reports the failure stage, while a version 2 report with
        // the same code is still uploaded.
        if (this.detectInfo.version != 2 && this.detectInfo.errorCode != null && this.detectInfo.errorCode.equalsIgnoreCase(String.valueOf(50024))) {
            printLog("Upload fail");
            printLog("Ups server error");
            StatsReporter.reportStage("playlink", "detectUpload_fail_" + this.detectInfo.version, "ups server error");
        } else {
            StatsReporter.reportStage("playlink", "detectUpload_" + this.detectInfo.version, "vid:" + this.detectInfo.vid);
            printLog("Upload");
            // The reporter gets the output file path with the report, and the report params come
            // from the Config singleton at upload time.
            new DetectReporter(this.outputFilePath).report(this.context, this.detectInfo, Config.getInstance().getReportParams());
        }
    }

    public static void printLog(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "26743")) {
            $ipChange.ipc$dispatch("26743", new Object[]{msg});
            return;
        }
        // All log lines from this class go out under the "NetworkDetect" tag.
        PlayerLog2.logi("NetworkDetect", msg);
    }
}
