/*
 * Sends one HTTP request on a background thread with OkHttp and reports the outcome through
 * IHttpRequestCallback. startRequest checks its input, stores the tag and callback, and starts an
 * HttpRequestThread. The thread's run calls doRequest, which builds a multipart POST when a file
 * is uploaded, a form POST otherwise, or a GET with a query string, and maps the result to an
 * internal code. Code 4 means the outcome was already reported; 410 stores a clock offset in
 * BaseNetBean.TIMESTAMP, reloads the params and sends the request once more. A parameter named
 * "_s_" is sent as its md5 digest.
 */
package com.dalroria.android.netBeanLoader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class OkHttpRequestImpl implements IHttpRequest{
  /**
   * With 0, the loop in run executes once (i = 0 only), apart from the extra resend after a 410.
   */
  private static final int REPEAT_NUM = 0;

  private static final String TAG = HttpRequestImpl.class.getSimpleName();

  /**
   * Set by startRequest and read by the worker thread; there is one tag and one callback per
   * instance, so each instance serves one request.
   */
  private IHttpRequestCallback mCallback;
  private String dataString;
  public String formatUri;
  private boolean isAdIntent;
  private int mTag;
  /**
   * The context feeds the cookie store and the version name in the User-Agent header.
   */
  public OkHttpRequestImpl(Context context){
    this.context = context;
  }

  private static final String AD_TAG = "adv/startpage";
  private static final MediaType MEDIA_TYPE_PNG
          = MediaType.parse("image/png; charset=utf-8");
  private Context context;

  @Override
  public void startRequest(String requestUrl, List<DalroRiaValuePair> params,
                           IHttpRequestCallback callback, boolean bPost, int tag, boolean isSaveCookie, boolean isSetCookie, File uploadFile) {
    if(callback != null){
      // An empty URL or null params fail at once with code 1 on the caller's thread, and no thread
      // is started.
      if(callback == null || TextUtils.isEmpty(requestUrl) || params == null){
        callback.onRequsetComplete(false, 1, null, tag);
        return;
      }
      mTag = tag;
      mCallback = callback;
      HttpRequestThread requestThread = new HttpRequestThread(requestUrl, params, bPost, isSaveCookie, isSetCookie, uploadFile);
      requestThread.start();
    }
  }
  class HttpRequestThread extends Thread{
    private String mRequestUrl;
    private boolean bPost = true;
    private List<DalroRiaValuePair> mParams = null;
    private OkHttpClient mHttpClient;
    private boolean mIsSaveCookie = false;
    private boolean mIsSetCookie = false;
    private File uploadFile;
    HttpRequestThread(String requestUrl, List<DalroRiaValuePair> params, boolean post, boolean isSaveCookie, boolean isSetCookie, File uploadFile) {
      // A new client is built per request. Cookies go through DalroRiaCookieStore and all are
      // accepted. The connect timeout is 5 seconds.
      mHttpClient = new OkHttpClient();
      mHttpClient.setCookieHandler(new CookieManager(new DalroRiaCookieStore(context),
              CookiePolicy.ACCEPT_ALL));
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
      int errorCode = -1;
      for (int i = 0; i <= REPEAT_NUM; i++) {
        errorCode = doRequest();
        // On 410, doRequest runs again at once, and its code is the final one. For example, 410
        // then 200 gives 4 and no failure call, while 410 twice reports failure with 410.
        if (errorCode == 4) {
          break;
        } else if (errorCode == 410) {
          errorCode = doRequest();
        }
      }
      // Every code except 4 is reported as a failure, including 2 for exceptions and raw HTTP
      // statuses such as 404.
      if (errorCode != 4) {
        if (mCallback != null) {
          mCallback.onRequsetComplete(false, errorCode, null, mTag);
        }
      }
    }

    public String getHeaderValue(){
      // E.g. "DalroRia;<versionName>;Android;<release>;<model>".
      return "DalroRia;"+ Utils.getVersionName(context) +";Android;"+ Build.VERSION.RELEASE +";"+ Build.MODEL;
    }

    private int doRequest() {
      String curUrl = mRequestUrl;
      Response response = null;
      int resp_code = 0;
      try {
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (bPost) {
          if (uploadFile != null) {
            // The whole file is read into memory. An unreadable file throws, which the catch below
            // turns into code 2.
            byte[] fileBytes = toByte(uploadFile);
            if (fileBytes == null) throw new IOException("upload file not readable");
            RequestBody upFileBody = RequestBody.create(MEDIA_TYPE_PNG, fileBytes);
            // Unlike the form branch, the multipart body includes every pair, including those with
            // empty values.
            for (DalroRiaValuePair pair : mParams) {
              if (pair.getName().equals("_s_")) {
                multipartBuilder = multipartBuilder.addFormDataPart(pair.getName(), Utils.md5(pair.getValue()));
              }else {
                multipartBuilder = multipartBuilder.addFormDataPart(pair.getName(), pair.getValue());
              }
            }
            // The file is sent as the form part "image" with the fixed filename "bb.png" and type
            // image/png.
            Request request = new Request.Builder().url(curUrl)
                    .post(multipartBuilder.addFormDataPart("image", "bb.png", upFileBody).build())
                    .addHeader("User-Agent", getHeaderValue())
                    .build();
            response = mHttpClient.newCall(request).execute();
          } else {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (DalroRiaValuePair pair : mParams) {
              // Pairs with a null or empty value are left out of the form body.
              if (!TextUtils.isEmpty(pair.getValue())) {
                if (pair.getName().equals("_s_")) {
                  // Values are URL-encoded here and added with addEncoded, so OkHttp does not
                  // encode them a second time.
                  builder.addEncoded(pair.getName(), URLEncoder.encode(Utils.md5(pair.getValue()), "UTF-8"));
                } else {
                  builder.addEncoded(pair.getName(), URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
              }
            }

            Request request = new Request.Builder().url(curUrl).post(builder.build())
                    .addHeader("User-Agent", getHeaderValue())
                    .build();

            response = mHttpClient.newCall(request).execute();
          }
        } else {
          // Pairs with a null value are skipped, empty values are kept, and names are added
          // without encoding.
          if (mParams != null && mParams.size() > 0) {
            curUrl = curUrl + "?";
            for (DalroRiaValuePair namePa : mParams) {
              if (namePa.getValue() != null) {
                if (namePa.getName().equals("_s_")) {
                  curUrl += namePa.getName() + "=" + URLEncoder.encode(Utils.md5(namePa.getValue()), "UTF-8") + "&";
                } else {
                  curUrl += namePa.getName() + "=" + URLEncoder.encode(namePa.getValue(), "UTF-8") + "&";
                }
              }
            }
            // Drops the trailing "&", or the "?" if no pair was added. For example, "list" with
            // a=1 becomes "list?a=1&" and then "list?a=1".
            curUrl = curUrl.substring(0, (curUrl.length() - 1));
          }

          Request request = new Request.Builder().url(curUrl)
                  .addHeader("User-Agent", getHeaderValue())
                  .build();
          response = mHttpClient.newCall(request).execute();
        }
        resp_code = response.code();
      } catch(Exception e){
        e.printStackTrace();
        resp_code = 2;
        return resp_code;
      }
      if (resp_code == 410) {
        // the body holds the server time; store the offset and rebuild the params
        byte[] body = null;
        try {
          body = response.body().bytes();
          String time = new String(body);
          String[] times = time.split(".");
          if (times.length == 2) {
            long t = Long.parseLong(times[0]);
            // The offset is in seconds: server seconds minus local seconds.
            BaseNetBean.TIMESTAMP = t - System.currentTimeMillis() / 1000;
          } else {
            // The body is read as a decimal number of seconds and truncated to a long. For
            // example, "1000.7" with a local clock of 990000 ms stores 1000 - 990 = 10.
            double severTime = Double.parseDouble(time);
            BaseNetBean.TIMESTAMP = (long) severTime - System.currentTimeMillis() / 1000;
          }
          mParams = mCallback.reloadParams(mTag);
        } catch (Exception e) {
        }
      } else if(resp_code == 200){
        try{
          String json_str = response.body().string();
          if (!TextUtils.isEmpty(json_str)) {
            if (mCallback != null) {
              // 4 marks a reported success, so run does not send a second, failing callback.
              mCallback.onRequsetComplete(true, 4,
                      json_str, mTag);
            }
          } else {
            // An empty 200 body is reported as a failure with code 5, yet 4 is still returned so
            // run does not report it again.
            if (mCallback != null)
              mCallback.onRequsetComplete(false, 5, null, mTag);
          }
          resp_code = 4;
        } catch (IOException e) {
          e.printStackTrace();
          resp_code = 2;
        }
      } else {
        try {
          // For any other status, the body is closed and the HTTP status itself becomes the error
          // code.
          response.body().close();
        } catch (IOException e) {
        }
      }
      return resp_code;
    }
  }
  /**
   * The array is sized by file.length(). On an error the stack trace is logged and null is
   * returned.
   */
  public static byte[] toByte(File file) {
    byte[] bFile = new byte[(int) file.length()];
    try {
      FileInputStream fileInputStream = new FileInputStream(file);
      fileInputStream.read(bFile);
      fileInputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return bFile;
  }

  /**
   * Builds an Apache HttpPost for the URL that asks for gzip-encoded responses.
   */
  public  HttpPost getHttpPostFromUrlStr(String urlStr) throws MalformedURLException {
    HttpPost httpRequest = new HttpPost(urlStr);
    httpRequest.setHeader("Accept-Encoding", "gzip");
    return httpRequest;
  }
  /**
   * Builds an Apache HttpGet for the URL that asks for gzip-encoded responses.
   */
  public  HttpGet getHttpGetFromUrlStr(String urlStr) throws MalformedURLException {
    HttpGet httpRequest = new HttpGet(urlStr);
    httpRequest.setHeader("Accept-Encoding", "gzip");
    return httpRequest;
  }
  public static synchronized HttpClient getHttpClient() {
    return null;
  }
}
