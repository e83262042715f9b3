/*
 * Builds one error report from a DetectReport, a DetectLinkList and the text of a detect file,
 * submits it through BizErrorUploader, then deletes the file. report hands the whole job to
 * DetectExecutor. buildAndUpload joins the serialized report, the serialized link list and the
 * file text into the detail body, and derives an exception code from the report's stage and error
 * fields. It then fills an AdapterExceptionModule, uploads it and records stats. Each formatting
 * and serialization step catches its own exceptions and returns whatever text it built, so a
 * partial report can still be sent.
 */
package com.youku.player.detect.report;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.StatsReporter;
import com.youku.YouKuTLogUploader.YouKuTLogUploader;
import com.youku.player.detect.core.DetectExecutor;
import com.youku.player.detect.io.FileLineInput;
import com.youku.player.detect.io.StringBuilderOutput;
import com.youku.player.detect.model.DetectLinkList;
import com.youku.player.detect.model.DetectReport;
import com.youku.player.detect.codec.DetectUtils;
import com.youku.player2.detect.NetworkDetector;
import com.youku.player2.util.PlayerUtil;
import com.youku.reporter.BizErrorUploader;

public class DetectReporter {
    private static transient IpChange $ipChange;
    /**
     * Path of the detect file that is read into the report and deleted after each report job.
     */
    private String filePath;

    public DetectReporter(String str) {
        this.filePath = str;
    }

    public void report(final Context context, final DetectReport detectReport, final DetectLinkList detectLinkList) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21731")) {
            // buildAndUpload and deleteFile run in that order inside one Runnable passed to
            // DetectExecutor.
            DetectExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (!AndroidInstantRuntime.support($ipChange, "21698")) {
                        DetectReporter.this.buildAndUpload(context, detectReport, detectLinkList);
                        // The file is deleted after every build attempt, including the early
                        // return for an empty report.
                        DetectReporter.this.deleteFile();
                        return;
                    }
                    $ipChange.ipc$dispatch("21698", new Object[]{this});
                }
            });
        } else {
            ipChange.ipc$dispatch("21731", new Object[]{this, context, detectReport, detectLinkList});
        }
    }

    private void buildAndUpload(Context context, DetectReport detectReport, DetectLinkList detectLinkList) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21718")) {
            String readDetectFile = readDetectFile();
            // Detail body order: serialized report, then the link list, then the raw file text.
            String str = serializeDetailItem(detectReport) + serializeImpairment(detectLinkList) + readDetectFile;
            // Example: errorStage "S", errorCode 3 and errorMsg "m" give "S_3m"; if the stage
            // equals the fixed success-stage string, preErrCode is appended, and the trailing "_"
            // below makes "S_3m_".
            String str2 = detectReport.errorStage + "_" + detectReport.errorCode + detectReport.errorMsg;
            if ("检测成功".equals(detectReport.errorStage)) {
                str2 = str2 + detectReport.preErrCode;
            }
            String str3 = str2 + "_";
            // Happens only when all three parts are empty; the failure is recorded through
            // StatsReporter and nothing is uploaded.
            if (TextUtils.isEmpty(str)) {
                printLog("ReportNetworkStat error, detailReport:" + str + " exceptionCode:" + str3);
                StatsReporter.reportStage("playlink", "detectUpload_fail_info_" + detectReport.version, "vid:" + detectReport.vid + "detailReport:" + str + " exceptionCode:" + str3);
                return;
            }
            // The label depends on whether any links were recorded and ends exceptionCode; e.g.
            // namePrefix "p" turns "S_3m_" into "p_S_3m_", followed by the label.
            String str4 = detectLinkList.links.isEmpty() ? "非卡顿" : "卡顿";
            if (!TextUtils.isEmpty(detectReport.namePrefix)) {
                str3 = detectReport.namePrefix + "_" + str3;
            }
            AdapterExceptionModule adapterExceptionModule = new AdapterExceptionModule();
            // Version 2 sets a custom business type string; version 1 and every other value use
            // the VOD error business type.
            switch (detectReport.version) {
                case 1:
                    adapterExceptionModule.businessType = BusinessType.YOUKU_VOD_ERROR;
                    break;
                case 2:
                    adapterExceptionModule.customizeBusinessType = "YOUKU_FEEDBACK_LOG";
                    break;
                default:
                    adapterExceptionModule.businessType = BusinessType.YOUKU_VOD_ERROR;
                    break;
            }
            adapterExceptionModule.aggregationType = AggregationType.CONTENT;
            adapterExceptionModule.exceptionVersion = "1.0.0.6";
            adapterExceptionModule.exceptionId = detectReport.errorStage;
            adapterExceptionModule.exceptionCode = str3 + str4;
            // formatInfoString returns an empty string for empty traceInfo, so the detail then
            // starts directly with the report body.
            adapterExceptionModule.exceptionDetail = formatInfoString(detectReport.traceInfo) + str;
            adapterExceptionModule.exceptionArg1 = detectReport.log.toString();
            // str is reused here after exceptionDetail already holds the earlier value;
            // formatExtendText has no empty check, so a null detailMsg appears as the text null.
            str = formatExtendText(detectReport.detailMsg) + detectReport.statusInfo + detectReport.errorSource + detectReport.statusDetail;
            adapterExceptionModule.exceptionArg2 = str;
            BizErrorUploader.report(adapterExceptionModule);
            printLog("real upload");
            StatsReporter.reportStage("playlink", "real_upload_" + detectReport.version, "vid:" + detectReport.vid);
            // The log upload runs only after the error report and stats, keyed by preErrCode.
            uploadTLog(detectReport);
            return;
        }
        ipChange.ipc$dispatch("21718", new Object[]{this, context, detectReport, detectLinkList});
    }

    private void uploadTLog(DetectReport detectReport) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21712")) {
            YouKuTLogUploader.upload("playLink", detectReport.preErrCode, null, null);
            return;
        }
        ipChange.ipc$dispatch("21712", new Object[]{this, detectReport});
    }

    private String formatInfoString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21708")) {
            return (String) ipChange.ipc$dispatch("21708", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // Builds a separator line, a label, the text and a trailing line separator, each piece
            // ending with PlayerUtil.LINE_SEPARATOR.
            return new StringBuffer().append("----------------------------------------").append(PlayerUtil.LINE_SEPARATOR).append("infoString:").append(PlayerUtil.LINE_SEPARATOR).append(str).append(PlayerUtil.LINE_SEPARATOR).toString();
        }
    }

    private String formatExtendText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21710")) {
            return (String) ipChange.ipc$dispatch("21710", new Object[]{this, str});
        } else {
            // Unlike formatInfoString, this always adds a leading line separator and the dashed
            // line, even for empty input.
            return new StringBuffer().append(PlayerUtil.LINE_SEPARATOR).append("----------------------------------------").append(PlayerUtil.LINE_SEPARATOR).append("extendTextHtml=" + str).append(PlayerUtil.LINE_SEPARATOR).toString();
        }
    }

    private String serializeDetailItem(DetectReport detectReport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21728")) {
            return (String) ipChange.ipc$dispatch("21728", new Object[]{this, detectReport});
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Stays null until construction succeeds, so closeQuietly in finally may receive null
            // if the constructor throws.
            StringBuilderOutput stringBuilderOutput = null;
            try {
                stringBuilderOutput = new StringBuilderOutput(stringBuilder);
                stringBuilderOutput.write("----------------------------------------");
                stringBuilderOutput.write("network_detect:");
                detectReport.writeTo(stringBuilderOutput);
            } catch (Exception e) {
                e.printStackTrace();
                printLog("DetailItem serialize error ," + e);
            } finally {
                DetectUtils.closeQuietly(stringBuilderOutput);
            }
            // Returns whatever was written before any exception, possibly only the header lines or
            // nothing.
            return stringBuilder.toString();
        }
    }

    private String serializeImpairment(DetectLinkList detectLinkList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21722")) {
            return (String) ipChange.ipc$dispatch("21722", new Object[]{this, detectLinkList});
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilderOutput stringBuilderOutput = null;
            try {
                stringBuilderOutput = new StringBuilderOutput(stringBuilder);
                stringBuilderOutput.write("----------------------------------------");
                stringBuilderOutput.write("impairment:");
                detectLinkList.writeTo(stringBuilderOutput);
            } catch (Exception e) {
                e.printStackTrace();
                printLog("Impairment serialize error ," + e);
            } finally {
                DetectUtils.closeQuietly(stringBuilderOutput);
            }
            return stringBuilder.toString();
        }
    }

    private String readDetectFile() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21706")) {
            return (String) ipChange.ipc$dispatch("21706", new Object[]{this});
        }
        StringBuilder stringBuilder = new StringBuilder();
        FileLineInput fileLineInput = null;
        try {
            fileLineInput = new FileLineInput(this.filePath);
            // Reads until read returns null, appending each line as returned with no separator
            // added.
            while (true) {
                String read = fileLineInput.read();
                if (read == null) {
                    break;
                }
                stringBuilder.append(read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            printLog("Detect file deserialize error" + e);
        } finally {
            DetectUtils.closeQuietly(fileLineInput);
        }
        // A missing or unreadable file gives the text read so far, possibly empty, instead of an
        // exception.
        return stringBuilder.toString();
    }

    /**
     * Public; also called at the end of every report job.
     */
    public void deleteFile() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21704")) {
            DetectUtils.deleteFile(this.filePath);
        } else {
            ipChange.ipc$dispatch("21704", new Object[]{this});
        }
    }

    private void printLog(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21716")) {
            // All logging from this class goes through NetworkDetector.printLog.
            NetworkDetector.printLog(str);
        } else {
            ipChange.ipc$dispatch("21716", new Object[]{this, str});
        }
    }
}
