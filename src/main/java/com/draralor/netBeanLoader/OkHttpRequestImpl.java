/*
 * Runs one HTTP request on its own thread with OkHttp and reports the body, or a failure status,
 * through IHttpRequestCallback. execute2 checks its arguments, stores the callback, request id and
 * bean in fields, then starts an HttpRequestThread. That thread sends a multipart POST when an
 * upload file is given, a form-encoded POST otherwise, or a GET with the parameters in the query
 * string. doRequest returns 4 once it has told the callback the outcome, so run reports a failure
 * itself only for other codes. A 410 reply carries the server time, which sets
 * BaseNetBean.TIMESTAMP before one more attempt with fresh parameters.
 */
package com.draralor.netBeanLoader;

import android.content.Context;
import android.text.TextUtils;

import com.draralor.netBeanLoader.baseNetBean.BaseNetBean;
import com.draralor.netBeanLoader.baseNetBean.INetBean;
import com.draralor.utils.Profile;
import com.draralor.utils.Util;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkHttpRequestImpl {

    private static final String TAG = OkHttpRequestImpl.class.getSimpleName();
    /**
     * Content type of the uploaded file part.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png; charset=utf-8");
    private Context context;
    /**
     * Written by execute2 and read from the request thread; BeanLoaderImpl makes a new instance
     * for every request.
     */
    private IHttpRequestCallback callback;
    private int requestId;
    private INetBean netBean;

    public OkHttpRequestImpl(Context context) {
        this.context = context;
    }

    public void execute2(String requestUrl, List<NameValuePair> params, IHttpRequestCallback iHttpRequestCallback,
                         boolean post, int requestId, boolean save, boolean set, File uploadFile, BaseNetBean netBean) {

        // With no callback, nothing is sent and nothing is reported.
        if (iHttpRequestCallback == null) {
            return;
        } else if (iHttpRequestCallback == null || TextUtils.isEmpty(requestUrl)
                || params == null) {
            // A missing URL or a null parameter list is reported as failure status 1,
            // synchronously on the caller's thread; an empty list is accepted.
            iHttpRequestCallback.onResponse(false, 1,
                    null, requestId);
            return;
        }
        this.requestId = requestId;
        this.callback = iHttpRequestCallback;
        this.netBean = netBean;
        HttpRequestThread pThread = new HttpRequestThread(requestUrl, params, post, save, set, uploadFile, netBean);
        pThread.start();
    }


    /**
     * Reads the whole file, after casting its length to int. On an error or a short read
     * the stack trace is printed where available and null is returned.
     */
    public static byte[] readFileBytes(File file) {
        // The length is cast to int, and a zero-length file yields an empty array rather than
        // null.
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            int offset = 0;
            int n;
            // Reads until the buffer is full or the stream ends. A 10-byte file read as 6 then 4
            // bytes gives offset 10 and returns the array, while an early end leaves offset short
            // and returns null.
            while (offset < bytes.length
                    && (n = fileInputStream.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += n;
            }
            fileInputStream.close();
            if (offset < bytes.length) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytes;
    }

    /**
     * Each request gets a fresh OkHttpClient with a 5-second connect timeout and a CookieManager
     * that accepts all cookies, backed by a store built from the context and the bean.
     */
    class HttpRequestThread extends Thread {

        private boolean bPost = true;
        private String mRequestUrl;
        private List<NameValuePair> mParams = null;
        private OkHttpClient mHttpClient = new OkHttpClient();
        private boolean mIsSaveCookie = false;
        private boolean mIsSetCookie = false;
        private File uploadFile;

        HttpRequestThread(String requestUrl, List<NameValuePair> params, boolean post, boolean isSaveCookie, boolean isSetCookie, File uploadFile, BaseNetBean bean) {
            mHttpClient.setCookieHandler(new CookieManager(
                    new DalroRiaCookieStore(context, bean), CookiePolicy.ACCEPT_ALL));
            mHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
            mRequestUrl = requestUrl;
            mParams = params;
            this.uploadFile = uploadFile;
            bPost = post;
            mIsSaveCookie = isSaveCookie;
            mIsSetCookie = isSetCookie;
        }

        @Override
        public void run() {
            int status = -1;
            int retryCount = 0;
            // With the maximum at 0, the loop makes one pass. On a 410, that pass calls doRequest
            // a second time: a 200 on the retry sets status 4 and nothing more is reported, while
            // a second 410 is reported as failure 410.
            int maxRetryCount = 0;

            while (retryCount <= maxRetryCount) {
                status = doRequest();
                if (status == 4) { //全部情况处理完成
                    break;
                } else if (status == 410) {//需要重试
                    status = doRequest();
                }
                retryCount++;
            }
            // Any final status other than 4 is reported as a failure carrying that status, e.g. 2
            // for an exception or 404 from the server.
            if (status != 4) {// 如果失败了，需要在这里处理回调，不然再处理太复杂
                if (callback != null) {
                    callback.onResponse(false, status, null, requestId);
                }
            }
        }

        /**
         * 请求已处理返回4；校正时间戳后需要重试返回410；请求异常返回2；
         * 其他情况返回HTTP状态码
         *
         * @return
         */
        private int doRequest() {
            // Reads mParams, which a 410 reply replaces, so the retry uses the refreshed
            // parameters.
            int status;
            Response rep = null;
            String requestUrl = mRequestUrl;
            try {
                MultipartBuilder multipartBuilder = new MultipartBuilder()
                        .type(MultipartBuilder.FORM);
                if (bPost) {
                    if (uploadFile != null) {
                        RequestBody fileBody = RequestBody.create(
                                MEDIA_TYPE_PNG, readFileBytes(uploadFile));
                        // Multipart parts skip only null values, so empty strings are still sent.
                        for (NameValuePair param : mParams) {
                            if (param.getValue() == null)
                                continue;
                            // Only the "_s_" parameter goes through Util.encodeParam before being
                            // added.
                            if (param.getName().equals("_s_")) {
                                multipartBuilder.addFormDataPart(param.getName(), Util.encodeParam(param.getValue()));
                            } else
                                multipartBuilder.addFormDataPart(param.getName(), param.getValue());
                        }
                        Request request = null;
                        // When the profile flag is set, the request also carries an
                        // Is-Clear-BackendCache header; otherwise the two requests are identical.
                        // The file travels as form part "image" with file name "bb.png".
                        if (Profile.isClearBackendCache()) {
                            request = new Request.Builder()
                                    .url(requestUrl)
                                    .post(multipartBuilder.addFormDataPart(
                                            "image", "bb.png", fileBody)
                                            .build())
                                    .addHeader("Is-Clear-BackendCache", "Yes")
                                    .addHeader("User-Agent",
                                            netBean.getUserAgent(context)).build();
                        } else {
                            request = new Request.Builder()
                                    .url(requestUrl)
                                    .post(multipartBuilder.addFormDataPart(
                                            "image", "bb.png", fileBody)
                                            .build())
                                    .addHeader("User-Agent",
                                            netBean.getUserAgent(context)).build();
                        }
                        rep = mHttpClient.newCall(request).execute();

                    } else {

                        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                        for (NameValuePair param : mParams) {
                            // Form fields skip both null and empty values, unlike the multipart
                            // and GET paths.
                            if (!TextUtils.isEmpty(param.getValue())) {
                                if (param.getName().equals("_s_")) {
                                    // addEncoded expects values that are already encoded, hence
                                    // URLEncoder here; "a b&c" becomes "a+b%26c".
                                    formEncodingBuilder.addEncoded(param.getName(),
                                            URLEncoder.encode(Util.encodeParam(param.getValue()), "UTF-8"));
                                } else
                                    formEncodingBuilder.addEncoded(param.getName(),
                                            URLEncoder.encode(param.getValue(), "UTF-8"));
                            }
                        }

                        Request request = null;
                        if (Profile.isClearBackendCache()) {
                            request = new Request.Builder()
                                    .url(requestUrl)
                                    .post(formEncodingBuilder.build())
                                    .addHeader("Is-Clear-BackendCache", "Yes")
                                    .addHeader("User-Agent",
                                            netBean.getUserAgent(context)).build();
                        } else {
                            request = new Request.Builder()
                                    .url(requestUrl)
                                    .post(formEncodingBuilder.build())
                                    .addHeader("User-Agent",
                                            netBean.getUserAgent(context)).build();
                        }
                        rep = mHttpClient.newCall(request).execute();
                    }
                } else {
                    if (mParams != null && mParams.size() > 0) {
                        // Each pair is appended with a trailing "&" that the substring below
                        // removes. For a=1 and b="x y", the URL is "u?a=1&b=x+y&", which becomes
                        // "u?a=1&b=x+y"; if every value is null, "u?" is cut back to "u".
                        String url = requestUrl + "?";
                        for (NameValuePair param : mParams) {
                            if (param.getValue() == null)
                                continue;
                            if (param.getName().equals("_s_")) {
                                url += param.getName()
                                        + "="
                                        + URLEncoder.encode(
                                        Util.encodeParam(param.getValue()), "UTF-8")
                                        + "&";
                            } else
                                url += param.getName() + "="
                                        + URLEncoder.encode(param.getValue(), "UTF-8") + "&";
                        }
                        url = url.substring(0, url.length() - 1);
                        requestUrl = url;
                    }
                    Request request = null;
                    if (Profile.isClearBackendCache()) {
                        request = new Request.Builder()
                                .url(requestUrl)
                                .addHeader("Is-Clear-BackendCache", "Yes")
                                .addHeader("User-Agent",
                                        netBean.getUserAgent(context)).build();
                    } else {
                        request = new Request.Builder()
                                .url(requestUrl)
                                .addHeader("User-Agent",
                                        netBean.getUserAgent(context)).build();
                    }
                    // execute blocks this worker thread until the response headers arrive.
                    rep = mHttpClient.newCall(request).execute();
                }
                status = rep.code();
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }

            // A 410 body holds the server time in seconds, and TIMESTAMP becomes server seconds
            // minus local seconds: the body "1000.7" with a local clock at 990 s gives 10.
            if (status == 410) {
                try {
                    byte[] mbData = rep.body().bytes();
                    String timeStr = new String(mbData);
                    String[] timeArray = timeStr.split(".");
                    if (timeArray.length == 2) {
                        BaseNetBean.TIMESTAMP = Long
                                .parseLong(timeArray[0])
                                - (System.currentTimeMillis() / 1000);
                    } else {
                        BaseNetBean.TIMESTAMP = (long) Double
                                .parseDouble(timeStr) - (System
                                .currentTimeMillis() / 1000);
                    }
                    // Parameters are fetched again from the callback's bean for the next attempt.
                    mParams = callback.getParams2(requestId);
                } catch (Exception e) {
                    // 校正失败时仍返回410
                }
            } else if (status == 200) {
                // On 200 the callback always hears the outcome: a non-empty body as success, an
                // empty one as failure 5. Either way 4 is returned, so run does not report again.
                try {
                    String json = rep.body().string();
                    if (!TextUtils.isEmpty(json)) {
                        if (callback != null) {
                            callback.onResponse(true, 4,
                                    json, requestId);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResponse(false, 5,
                                    null, requestId);

                        }
                    }
                    status = 4;
                } catch (IOException e) {
                    e.printStackTrace();
                    status = 2;
                }
            } else {
                try {
                    // For any other code, the body is closed and the HTTP status is returned for
                    // run to report.
                    rep.body().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return status;
        }

    }
}
