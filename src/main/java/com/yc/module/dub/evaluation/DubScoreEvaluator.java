/*
 * Scores a recorded dub clip by reading the audio file, posting its bytes to a speech-evaluation
 * service and parsing the JSON reply into a DubScoreResultDTO, or returning null on any failure.
 * evaluate reads one remote config flag the first time it runs, then routes every call either to
 * evaluateViaGateway, which sends through the EvaluationClient singleton, or to evaluateViaHttp,
 * which uses a plain HttpURLConnection. Each path records exactly one DubRecorderTracker event per
 * call, with the success flag, elapsed milliseconds, error text and file size in bytes. The two
 * static flags are shared by all callers in the process.
 */
package com.yc.module.dub.evaluation;

import android.text.TextUtils;

import com.alibaba.cloudapi.sdk.model.c_2;
import com.alibaba.fastjson.JSON;
import com.taobao.orange.e_2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.dto.score.DubScoreResultDTO;
import com.yc.module.dub.recorder.util.DubRecorderTracker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 配音评分: 按配置 dub_score_config/isUseSelf 选择经 API 网关或直连语音评测接口提交录音.
 */
public class DubScoreEvaluator {

    /**
     * Set after the first loadConfig, so later calls reuse the cached flag and a config change is
     * not seen again for the rest of the process.
     */
    private static boolean hasInit;
    /**
     * When true, evaluate uses the gateway client; when false, it uses the direct HTTP request.
     */
    private static boolean useSelfEvaluation;

    /**
     * Returns null on a non-200 response, a missing body or an I/O error; isEnglish selects the
     * English or Chinese model id, and refText is sent as the ref_text parameter.
     */
    public static DubScoreResultDTO evaluate(String requestId, String refText, boolean isEnglish, String recorderFile, boolean inTestTrailMode) {

        if (!hasInit) {
            loadConfig();
            hasInit = true;
        }

        if (useSelfEvaluation) {
            return evaluateViaGateway(requestId, refText, isEnglish, recorderFile, inTestTrailMode);
        } else {
            return evaluateViaHttp(requestId, refText, isEnglish, recorderFile, inTestTrailMode);
        }
    }

    private static void loadConfig() {
        // A missing key yields the default "false"; only a case-insensitive "true" enables the
        // gateway, so "TRUE" gives true while "yes" or "1" give false.
        String isUseSelf = e_2.a().getConfig("dub_score_config", "isUseSelf", "false");
        if (TextUtils.isEmpty(isUseSelf)) {
            useSelfEvaluation = false;
        } else {
            if (Boolean.TRUE.toString().equalsIgnoreCase(isUseSelf)) {
                useSelfEvaluation = true;
            } else {
                useSelfEvaluation = false;
            }
        }
    }

    private static DubScoreResultDTO evaluateViaGateway(String requestId, String refText, boolean isEnglish, String recorderFile, boolean inTestTrailMode) {
        DubScoreResultDTO resultDTO = null;
        long startTime = System.currentTimeMillis();
        // The client is initialised lazily on the first gateway call because submitEvaluation
        // depends on the configuration that init installs; if init throws, isInit stays false and
        // the next call tries again.
        if (!EvaluationClient.getInstance().isInit()) {
            EvaluationClient.getInstance().init();
        }
        try {
            // The whole file is buffered in memory because submitEvaluation takes a byte array;
            // closing a ByteArrayOutputStream has no effect, so toByteArray still works
            // afterwards.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(recorderFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            fis.close();
            String modelId = isEnglish ? "en.pred.score" : "cn.pred.score";

            String format = inTestTrailMode ? "" : "";

            // The sample rate is sent as the string "16000", so the recording is expected to use
            // that rate.
            c_2 apiResponse = EvaluationClient.getInstance().submitEvaluation(modelId, format, refText, "16000", os.toByteArray());

            // Success requires a non-null response, code 200 and a non-null body; any other
            // outcome falls through to the failure event with size 0.
            if (apiResponse != null && apiResponse.getCode() == 200) {
                if (apiResponse.getBody() != null) {
                    resultDTO = JSON.parseObject(new String(apiResponse.getBody()), DubScoreResultDTO.class);
                    // Only successful calls report the real file length, for example 320000 bytes
                    // for a 10-second 16 kHz 16-bit mono clip.
                    DubRecorderTracker.trackDubScore(requestId, true, System.currentTimeMillis() - startTime, "",new File(recorderFile).length());
                    return resultDTO;
				}
            }

            DubRecorderTracker.trackDubScore(requestId, false, System.currentTimeMillis() - startTime, "",0);
            return null;

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            DubRecorderTracker.trackDubScore(requestId, false, System.currentTimeMillis() - startTime, e1.getLocalizedMessage(),0);
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            DubRecorderTracker.trackDubScore(requestId, false, System.currentTimeMillis() - startTime, e1.getLocalizedMessage(),0);
            return null;
        }
    }

    private static DubScoreResultDTO evaluateViaHttp(String requestId, String refText, boolean isEnglish, String recorderFile, boolean inTestTrailMode) {
        long startTime = System.currentTimeMillis();
        try {
            String FORMAT = inTestTrailMode ? "" : "";
            String APPKEY = "";

            String SAMPLE_RATE = "16000";
            String MODEL_ID = isEnglish ? "en.pred.score" : "cn.pred.score";

            // Only refText is URL-encoded, because it is free text; the other parameters are fixed
            // tokens.
            String surl = "https://nls-gateway-inner.aliyuncs.com/rest/v1/realtime/RealtimeSpeechEvaluation" +

                    "?format=" + FORMAT +
                    "&appkey=" + APPKEY +
                    "&sample_rate=" + SAMPLE_RATE +
                    "&model_id=" + MODEL_ID +
                    "&ref_text=" + DeviceUtil.urlEncode(refText);


            URL url = new URL(surl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The 5-second connect timeout fails fast on network trouble, while the 300000 ms read
            // timeout leaves time for a long evaluation.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5 * 60 * 1000);
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream is called, otherwise the POST body
            // cannot be written.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("", "");
            connection.setRequestProperty("Content-Type", "application/octet-stream; charset=UTF-8");
            connection.setRequestMethod("POST");

            // Unlike the gateway path, the audio is streamed in 1024-byte chunks rather than held
            // in memory.
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            FileInputStream fis = new FileInputStream(recorderFile);

            int bytes;
            byte[] buff = new byte[1024];
            while ((bytes = fis.read(buff)) != -1) {
                dos.write(buff, 0, bytes);
            }
            dos.flush();
            // The request body is finished before getResponseCode, which then waits for the
            // server's reply.
            dos.close();
            fis.close();

            // A non-200 status skips this block and leaves the try, ending at the failure event
            // below.
            if (connection.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                String line;
                StringBuilder resultSb = new StringBuilder();
                // readLine drops line breaks, so the lines are joined without separators; this is
                // harmless for JSON.
                while ((line = in.readLine()) != null) {
                    resultSb.append(line);
                }
                Logger2.debug("postRecorderFile :" + resultSb.toString());
                DubScoreResultDTO resultDTO = JSON.parseObject(resultSb.toString(), DubScoreResultDTO.class);
                DubRecorderTracker.trackDubScore(requestId, true, System.currentTimeMillis() - startTime, "",new File(recorderFile).length());
                return resultDTO;
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
            DubRecorderTracker.trackDubScore(requestId, false, System.currentTimeMillis() - startTime, e.getLocalizedMessage(),0);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            DubRecorderTracker.trackDubScore(requestId, false, System.currentTimeMillis() - startTime, e.getLocalizedMessage(),0);
            return null;
        }

        // Reached only when the HTTP status was not 200; no exception message is available, so the
        // error text is empty.
        DubRecorderTracker.trackDubScore(requestId, false, System.currentTimeMillis() - startTime, "",0);
        return null;
    }
}
