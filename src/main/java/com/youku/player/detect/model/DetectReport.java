/*
 * Collects the results of one network detection run: device and network identity, probe results
 * for alicdn, ups, k, rtmpe, rtmpe on port 80 and cdn, and a free-text log. The fields are public
 * and are set from outside. Text is added to log through appendRequests and appendField, and
 * writeTo emits a fixed subset of the fields as name/value pairs to a DetectStream.Output. The log
 * buffer, version, state and the errorSource, errorCode, errorMsg, detailMsg, traceInfo,
 * namePrefix, statusInfo and statusDetail fields are not part of writeTo's output.
 */
package com.youku.player.detect.model;

import com.youku.player.detect.io.DetectStream;
import com.youku.player.detect.tools.NetworkChecker2;
import com.youku.player.detect.codec.DetectUtils;
import com.youku.player2.util.PlayerUtil;

import java.io.IOException;
import java.util.List;

public class DetectReport {

    public String vid;
    public int version = 1;
    /**
     * The error fields and detailMsg start as empty strings, while the other string fields stay
     * null until they are assigned.
     */
    public String errorSource = "";
    public String errorStage = "";
    public String errorCode = "";
    public String errorMsg = "";
    public String utdid;

    public String ip;
    public String namePrefix;
    public String isp;
    public String networkType;

    public String detailMsg = "";

    public String traceInfo;

    public String ldns;
    public String networkSpeed;
    public String preErrCode;
    //alicdn服务探测
    public String alicdnUrl;
    public String alicdnResponseHeader;
    public String alicdnResponseCode;
    public String alicdnConnTime;
    public String alicdnSpeed;
    public String alicdnErrCode;
    public String alicdnErrMsg;

    //ups服务器探测
    public String upsUrl;
    public String upsResponseHeader;
    public String upsResponseCode;
    public String upsConnTime;
    public String upsTime;
    public String upsErrCode;
    public String upsErrMsg;
    public String upsPingHost;
    public String upsPingReachable;
    public String upsPingResult;
    public String upsPingTime;

    //k服务器探测
    public String kUrl;
    public String kResponseHeader;
    public String kResponseCode;
    public String kConnTime;
    public String kTime;
    public String kErrCode;
    public String kErrMsg;
    public String kErrDetail;
    public String kPingHost;
    public String kPingReachable;
    public String kPingResult;
    public String kPingTime;

    //rtmpe服务探测
    public String rtmpeUrl;
    public String rtmpeHost;
    public String rtmpePort;
    public String rtmpeConnected;
    public String rtmpeConnTime;
    public String rtmpeErrCode;
    public String rtmpeErrMsg;
    public String rtmpeErrDetail;

    //rtmpe80探测
    public String rtmpe80Connected;
    public String rtmpe80ConnTime;
    public String rtmpe80ErrCode;
    public String rtmpe80ErrMsg;


    //cdn探测
    public String cdnUrl;
    public String cdnResponseHeader;
    public String cdnResponseCode;
    public String cdnConnTime;
    public String cdnSpeed;
    public String cdnErrCode;
    public String cdnErrMsg;
    public String cdnErrDetail;
    public String cdnPingHost;
    public String cdnPingReachable;
    public String cdnPingResult;
    public String cdnPingTime;

    /**
     * statusInfo and statusDetail are never written by writeTo, while detectSuccess is the last
     * field it writes.
     */
    public String statusInfo;
    public String statusDetail;
    public String detectSuccess;

    //log
    public StringBuffer log = new StringBuffer();

    /**
     * Starts at -1, and no method in this class reads or changes it.
     */
    public int state = -1;

    /**
     * Adds a titled block to log: a dashed rule, then the name, then for each result a dashed rule
     * and its url, headers, response code, connect duration and speed, each on its own line. A
     * null or empty list adds nothing, not even the title. With two results, the block holds three
     * dashed rules.
     */
    public void appendRequests(String name, List<NetworkChecker2.Result2> results) {
        if (results != null && !results.isEmpty()) {

            log.append(PlayerUtil.LINE_SEPARATOR);
            log.append("----------------------------------------");
            log.append(PlayerUtil.LINE_SEPARATOR);
            log.append(name);
            for (NetworkChecker2.Result2 result2 : results) {
                log.append(PlayerUtil.LINE_SEPARATOR);
                log.append("----------------------------------------");
                log.append(PlayerUtil.LINE_SEPARATOR);
                log.append("requestUrl=" + result2.url);
                log.append(PlayerUtil.LINE_SEPARATOR);
                // The header map is turned into text by DetectUtils.headersToString, not by the
                // map's own toString.
                log.append("responseHeader=" + DetectUtils.headersToString(result2.responseHeader));
                log.append(PlayerUtil.LINE_SEPARATOR);
                log.append("responseCode=" + result2.responseCode);
                log.append(PlayerUtil.LINE_SEPARATOR);
                // The value logged under the connSpeed label is the result's connectDuration.
                log.append("connSpeed=" + result2.connectDuration);
                log.append(PlayerUtil.LINE_SEPARATOR);
                log.append("speed=" + result2.speed);
            }
        }
    }


    /**
     * Each entry is framed by a line separator on both sides, so two calls in a row leave an empty
     * line between entries. A null value is logged as the text null through string concatenation.
     */
    public void appendField(String name, String value) {
        log.append(PlayerUtil.LINE_SEPARATOR);
        log.append(name + "=" + value);
        log.append(PlayerUtil.LINE_SEPARATOR);
    }


    /**
     * Writes the identity and network fields first, then each probe group in a fixed order, and
     * ends with errorStage and detectSuccess. The keys match the field names. An IOException from
     * any write skips all the fields after it.
     */
    public void writeTo(DetectStream.Output o) throws IOException {
        o.write("vid", vid);
        o.write("preErrCode", preErrCode);
        o.write("utdid", utdid);
        o.write("ip", ip);
        o.write("networkType", networkType);
        o.write("isp", isp);
        o.write("ldns", ldns);
        o.write("networkSpeed", networkSpeed);


        o.write("alicdnUrl", alicdnUrl);
        o.write("alicdnResponseHeader", alicdnResponseHeader);
        o.write("alicdnResponseCode", alicdnResponseCode);
        o.write("alicdnConnTime", alicdnConnTime);
        o.write("alicdnSpeed", alicdnSpeed);
        o.write("alicdnErrCode", alicdnErrCode);
        o.write("alicdnErrMsg", alicdnErrMsg);

        o.write("upsUrl", upsUrl);
        o.write("upsResponseHeader", upsResponseHeader);
        o.write("upsResponseCode", upsResponseCode);
        o.write("upsConnTime", upsConnTime);
        o.write("upsTime", upsTime);
        o.write("upsErrCode", upsErrCode);
        o.write("upsErrMsg", upsErrMsg);
        o.write("upsPingHost", upsPingHost);
        o.write("upsPingReachable", upsPingReachable);
        o.write("upsPingResult", upsPingResult);
        o.write("upsPingTime", upsPingTime);

        o.write("kUrl", kUrl);
        o.write("kResponseHeader", kResponseHeader);
        o.write("kResponseCode", kResponseCode);
        o.write("kConnTime", kConnTime);
        o.write("kTime", kTime);
        o.write("kErrCode", kErrCode);
        o.write("kErrMsg", kErrMsg);
        o.write("kErrDetail", kErrDetail);
        o.write("kPingHost", kPingHost);
        o.write("kPingReachable", kPingReachable);
        o.write("kPingResult", kPingResult);
        o.write("kPingTime", kPingTime);

        o.write("rtmpeUrl", rtmpeUrl);
        o.write("rtmpeHost", rtmpeHost);
        o.write("rtmpePort", rtmpePort);
        o.write("rtmpeConnected", rtmpeConnected);
        o.write("rtmpeConnTime", rtmpeConnTime);
        o.write("rtmpeErrCode", rtmpeErrCode);
        o.write("rtmpeErrMsg", rtmpeErrMsg);
        o.write("rtmpeErrDetail", rtmpeErrDetail);

        // The port-80 rtmpe group has only connection and error fields, because it shares
        // rtmpeUrl, rtmpeHost and rtmpePort with the group above.
        o.write("rtmpe80Connected", rtmpe80Connected);
        o.write("rtmpe80ConnTime", rtmpe80ConnTime);
        o.write("rtmpe80ErrCode", rtmpe80ErrCode);
        o.write("rtmpe80ErrMsg", rtmpe80ErrMsg);


        o.write("cdnUrl", cdnUrl);
        o.write("cdnResponseHeader", cdnResponseHeader);
        o.write("cdnResponseCode", cdnResponseCode);
        o.write("cdnConnTime", cdnConnTime);
        o.write("cdnSpeed", cdnSpeed);
        o.write("cdnErrCode", cdnErrCode);

        o.write("cdnErrMsg", cdnErrMsg);
        o.write("cdnErrDetail", cdnErrDetail);
        o.write("cdnPingHost", cdnPingHost);
        o.write("cdnPingReachable", cdnPingReachable);
        o.write("cdnPingResult", cdnPingResult);
        o.write("cdnPingTime", cdnPingTime);

        o.write("errorStage", errorStage);
        o.write("detectSuccess", detectSuccess);
    }

}
