/*
 * Sends a playback-info request as a signed JSON POST to a fixed gateway path on the configured
 * domain, then hands back the payload and connection statistics. getData sets default timeouts and
 * calls connectAPI. connectAPI builds the business parameters through buildParams, which uses
 * buildCommonParams and buildSelfHeader. It then signs a key-sorted parameter map, posts it, and
 * parses the JSON envelope of the reply. Results go into the instance fields recvData and
 * connectStat, which getData wraps in a NetworkResponse, so each call's result depends on the
 * state the most recent connectAPI run left behind. toErrorCode maps an HTTP status or an
 * exception to a numeric status code.
 */
package com.youku.playerservice.axp.playinfo.request.mock;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.playerservice.axp.playinfo.request.api.UpsApiProvider;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.sign.SignUtil;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.INetworkTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class OpenTask implements INetworkTask {
    private final Context mContext;
    private String recvData = null;
    private final ConnectStat connectStat = new ConnectStat();
    private Map<String, List<String>> header = null;
    private int[] timeouts = null;

    public OpenTask(Context context) {
        mContext = context;
    }

    @Override
    public NetworkResponse getData(RequestData requestData) {
        if (requestData == null) {
            return null;
        }
        // Defaults to 5 s connect and 15 s read on the first call; later calls keep whatever array
        // is already set.
        if(timeouts == null){
            timeouts = new int[]{5*1000, 15*1000};
        }
        // The boolean result of connectAPI is ignored here; callers see failure through
        // connectStat and a null recvData.
        connectAPI(requestData);
        return new NetworkResponse(recvData, header, connectStat);
    }


    /**
     * For https URLs, installs a TLS socket factory from an SSLContext built with the default key
     * and trust managers (null arguments) and a new SecureRandom. If setup fails, the error is
     * logged and the connection keeps its default factory.
     */
    private void configureSsl(HttpURLConnection urlConnection, final URL url) {
        if (null == url || null == urlConnection) {
            return;
        }
        String protoName = url.getProtocol();
        if (!TextUtils.isEmpty(protoName) && protoName.equalsIgnoreCase("https")) {
            final HttpsURLConnection urlConnectionSsl = (HttpsURLConnection) urlConnection;
            try {
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null,
                        new SecureRandom());
                urlConnectionSsl.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (final Exception e) {
                AxpLogger.e("OpenTask", e.getMessage());
            }
        }
    }

    /**
     * Returns true on failure and false once the reply body was read and parsed, including replies
     * that carry a business error. The url in requestData is only checked for emptiness and
     * recorded in connectStat; the request itself always goes to the gateway on the configured
     * domain.
     */
    public boolean connectAPI(RequestData requestData) {
        // Reset before the url check, so even an early false return leaves a fresh header map
        // holding only the upsType marker.
        connectStat.responseHeaders = new HashMap<String, String>();
        connectStat.responseHeaders.put("upsType", "OPEN");

        if (TextUtils.isEmpty(requestData.url)) {
            return false;
        }

        recvData = null;
        connectStat.url = requestData.url;
        connectStat.fromCache = false;

        InputStream input = null;
        int connStatusCode = -1;
        // true unless the response body was read and parsed
        boolean failed = true;
        try {
            UpsApiProvider.AppConfig appConfig = UpsApiProvider.getAppConfig(mContext);
            String domain = appConfig.DOMAIN;
            URL reqUrl = new URL("https" + "://" + domain + "/gateway/request.do");
            AxpLogger.d("OpenTask", "connectAPI url " + reqUrl);

            HttpURLConnection httpConn = (HttpURLConnection) reqUrl.openConnection();
            httpConn.setConnectTimeout(requestData.connectTimeout);
            httpConn.setReadTimeout(requestData.readTimeout);
            // https ssl修正
            configureSsl(httpConn, reqUrl);
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("POST");
            httpConn.setDoOutput(true);

            if (!TextUtils.isEmpty(requestData.scheme)) {
                httpConn.setRequestProperty("User-Agent", requestData.scheme);
            }
            AxpLogger.d("OpenTask", "before http connect");
            long startConnTime = System.currentTimeMillis();

            // 构造统一参数
            String APP_KEY = appConfig.APP_KEY;
            String APP_SECRET = appConfig.mtopRealm;

            // TreeMap keeps the keys sorted, so the string handed to buildQueryString for signing
            // is in key order.
            Map<String, Object> paramValues = new TreeMap<String, Object>();
            paramValues.put("appKey", APP_KEY);
            paramValues.put("signType", "MD5");
            // Timestamp is in seconds, e.g. 1700000000123 ms becomes 1700000000.
            paramValues.put("timestamp", System.currentTimeMillis() / 1000);
            paramValues.put("actionName", "com.youku.outputbridge.hsf.YoukuPlayService");
            paramValues.put("bizParam", new JSONObject(buildParams(requestData)).toString());
            paramValues.put("version", "1.0");
            String signStr = SignUtil.buildQueryString(paramValues);
            AxpLogger.d("OpenTask", "signStr:" + signStr);
            String sign = SignUtil.md5Sign(signStr, APP_SECRET);
            // The sign is added only after signing, so it is sent in the body but is not part of
            // the signed string.
            paramValues.put("sign", sign);
            AxpLogger.d("OpenTask", "sign:" + sign);
            String postData = new JSONObject(paramValues).toString();
            AxpLogger.d("OpenTask", postData);

            try (OutputStream os = httpConn.getOutputStream()) {
                byte[] input2 = postData.getBytes(StandardCharsets.UTF_8);
                os.write(input2, 0, input2.length);
            }

            httpConn.connect();
            // startTime is the time from just before the parameters were built until connect
            // returned. endTime (set below) is the time from then until the body was read.
            connectStat.startTime = System.currentTimeMillis() - startConnTime;
            startConnTime = System.currentTimeMillis();
            connStatusCode = httpConn.getResponseCode();
            // On success this records 20000 plus the HTTP code, e.g. 200 becomes 20200; it is
            // overwritten only by a business error or a missing bizResp.
            connectStat.statusCode = toErrorCode(connStatusCode, null);
            AxpLog.loge("OpenTask", "http connect status :" + connStatusCode);
            if (connStatusCode == HttpURLConnection.HTTP_OK) {
                // Stays true only when bizResp reports code 0; both error branches below reset it.
                connectStat.fromCache = true;
                input = httpConn.getInputStream();
                InputStreamReader isr = new InputStreamReader(httpConn.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder resBuilder = new StringBuilder();
                String tmpLine;
                while ((tmpLine = reader.readLine()) != null) {
                    resBuilder.append(tmpLine);
                }
                JSONObject response = new JSONObject(resBuilder.toString());
                // getString throws if code or subCode is absent; the catch block then maps that to
                // 29101 and failed stays true.
                String code = response.getString("code");
                String msg = response.optString("msg");
                String subCode = response.getString("subCode");
                String subMsg = response.optString("subMsg");
                String traceId = response.optString("traceId");
                connectStat.responseHeaders.put("traceId", traceId);
                AxpLogger.d("OpenTask", "traceId=" + traceId);
                JSONObject bizResp = response.optJSONObject("bizResp");
                if (bizResp != null) {
                    // A bizResp without an integer code also throws into the catch block.
                    int bizCode = bizResp.getInt("code");
                    if(bizCode == 0){
                        recvData = bizResp.getString("data");
                    }else {
                        connectStat.fromCache = false;
                        connectStat.statusCode = bizCode;
                        connectStat.errMsg = "biz-" + bizResp.optString("message");
                    }
                }else {
                    connectStat.fromCache = false;
                    // Status used when the envelope has no bizResp; the errMsg below carries the
                    // envelope fields for diagnosis.
                    connectStat.statusCode = 28003;
                    connectStat.errMsg = "code="+code+",msg="+msg+",subCode="+subCode+",subMsg="+subMsg+",traceId="+traceId;
                }
                failed = false;
            }
            connectStat.endTime = System.currentTimeMillis() - startConnTime;
            AxpLogger.d("OpenTask", "httpConn time=" + connectStat.endTime);
            connectStat.header = httpConn.getHeaderFields();
        } catch (Exception e) {
            connectStat.fromCache = false;
            // connStatusCode is passed but ignored here, because a non-null exception always takes
            // the exception branch of toErrorCode.
            connectStat.statusCode = toErrorCode(connStatusCode, e);
            connectStat.errMsg = Log.getStackTraceString(e);
            return failed;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e2) {
                AxpLogger.e("Util", e2.toString());
            }
        }
        return failed;
    }


    /**
     * 错误码转换
     */
    public static int toErrorCode(int connCode, Exception exception) {
        // Known exceptions get a negative code first, which is then moved into the 29000 range,
        // except that -400 and -401 become 20101 and 20103. For example, UnknownHostException
        // gives -405 and then 29405, CancellationException gives 29204, and any other exception
        // gives 29101. Without an exception the result is 20000 plus the HTTP code, e.g. 404 gives
        // 20404.
        int errorCode;
        if (exception != null) {
            if (exception instanceof UnknownHostException) {
                errorCode = -405;// 域名未找到
            } else if (exception instanceof SocketTimeoutException) {
                errorCode = -401;// http请求超时
            } else if (exception instanceof ConnectTimeoutException) {
                errorCode = -400;// 无法连接服务器
            } else if (exception instanceof ConnectException) {
                errorCode = -406;// http连接异常
            } else if (exception instanceof SSLException) {
                errorCode = -402;// SSL异常
            } else if (exception instanceof CancellationException) {
                errorCode = -204;// 请求被取消
            } else {
                String message = exception.getMessage();
                // An unlisted exception whose message contains "not verified" is treated as a
                // certificate check failure, giving 29403.
                if (message != null && message.contains("not verified")) {
                    errorCode = -403; // SSL证书校验失败
                } else {
                    errorCode = -101; // unknown exception
                }
            }
            if (errorCode == -400) {
                errorCode = 20101;
            } else if (errorCode == -401) {
                errorCode = 20103;
            } else {
                errorCode = 29000 + Math.abs(errorCode);
            }
        } else {
            // 服务端返回的错误
            errorCode = 20000 + connCode;
        }
        return errorCode;
    }

    /**
     * The ccode, vid and the value under the key utid are copied to the top level (utid is renamed
     * utdid). The full common map is also nested as a JSON string under upsParams. selfHeader is
     * added only when buildSelfHeader returns a map.
     */
    private static Map<String, String> buildParams(RequestData requestData) {
        Map<String, String> commonParam = buildCommonParams(requestData);

        Map<String, String> bizParam = new HashMap<>();
        bizParam.put("utdid", commonParam.get("utid"));
        bizParam.put("ccode", commonParam.get("ccode"));
        bizParam.put("vid", commonParam.get("vid"));
        bizParam.put("upsParams", new JSONObject(commonParam).toString());
        Map<String, String> selfHeader = buildSelfHeader(requestData.headers);
        if (selfHeader != null) {
            bizParam.put("selfHeader", new JSONObject(selfHeader).toString());
        }
        return bizParam;
    }

    private static Map<String, String> buildCommonParams(RequestData requestData) {
        // This map is not copied, so adding ckey changes requestData.config.params itself. A later
        // read of that map will see ckey.
        Map<String, String> params = requestData.config.params;
        params.put("ckey", requestData.ckey);
        return params;
    }

    /**
     * Returns null unless both x-mini-wua and x-sgext are non-empty. The header map must be
     * non-null, since get is called on it directly. Those two values are passed through
     * AppUtils.encode; x-appkey and x-t are copied as they are, and x-pv is fixed at 5.1.
     */
    private static Map<String, String> buildSelfHeader(Map<String, String> header) {
        String wua = header.get("x-mini-wua");
        String sgext = header.get("x-sgext");
        Map<String, String> selfHeader = null;
        if (!TextUtils.isEmpty(wua) && !TextUtils.isEmpty(sgext)) {
            selfHeader = new HashMap<>();
            selfHeader.put("x-appkey", header.get("x-appkey"));
            selfHeader.put("x-pv", "5.1");
            selfHeader.put("x-t", header.get("x-t"));
            selfHeader.put("x-mini-wua", AppUtils.encode(wua));
            selfHeader.put("x-sgext", AppUtils.encode(sgext));
        }
        return selfHeader;
    }
}
