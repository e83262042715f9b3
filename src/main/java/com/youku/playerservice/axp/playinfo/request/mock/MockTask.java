/*
 * Redirects a player info request to a mock HTTP endpoint and wraps the reply in a
 * NetworkResponse. getData keeps the request's query string and appends it to a domain and path
 * read from system properties. It then copies selected headers and runs a blocking OkHttp GET,
 * recording the body or an error code in a ConnectStat held by the instance. isMockEnabled decides
 * whether mocking applies, using remote config or a shared preference.
 */
package com.youku.playerservice.axp.playinfo.request.mock;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.INetworkTask;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MockTask implements INetworkTask {

  private static transient /* synthetic */ IpChange $ipChange;
  /**
   * The same ConnectStat is reused across calls, so getData resets its fields before each request.
   */
  private final ConnectStat connectStat = new ConnectStat();

  private final String mDomain =
      DeviceCapabilityUtils.getSystemProperty(
          "debug.ups.get.mock.domain", "https://mock.example");
  private final String mPath =
      DeviceCapabilityUtils.getSystemProperty(
          "debug.ups.get.mock.path", "/api/upsHooker/get.json");

  public MockTask(Context context) {
  }

  @Override
  public NetworkResponse getData(RequestData requestData) {
    IpChange ipChange = $ipChange;
    // When a replacement is registered for this id, the whole call is delegated to it and the body
    // below is skipped.
    if (AndroidInstantRuntime.support(ipChange, "18420")) {
      return (NetworkResponse) ipChange.ipc$dispatch("18420", new Object[] { this, requestData });
    }
    try {
      connectStat.responseHeaders = new HashMap<>();
      connectStat.host = null;
      connectStat.fromCache = false;
      connectStat.statusCode = 0;

      // Keep the original query string, send it to the mock endpoint
      String params = requestData.url.substring(requestData.url.lastIndexOf('?'));
      String realUrl = mDomain + mPath + params;
      connectStat.url = realUrl;

      Request.Builder builder = new Request.Builder();
      String wua = requestData.headers.get("x-mini-wua");
      String sgext = requestData.headers.get("x-sgext");
      // The signing headers are copied only when both of these values are non-empty; otherwise the
      // GET carries no headers.
      if (!TextUtils.isEmpty(wua) && !TextUtils.isEmpty(sgext)) {
        builder.addHeader("x-appkey", requestData.headers.get("x-appkey"));
        builder.addHeader("x-pv", "5.1");
        builder.addHeader("x-t", requestData.headers.get("x-t"));
        builder.addHeader("x-mini-wua", AppUtils.encode(wua));
        builder.addHeader("x-sgext", AppUtils.encode(sgext));
        builder.addHeader("content-type", "application/json;charset=UTF-8");
      }
      OkHttpClient httpClient = new OkHttpClient();
      Response response =
          httpClient.newCall(builder.url(realUrl).get().build()).execute();
      boolean isSuccessful = response.isSuccessful();
      if (isSuccessful) {
        // On success the response body text is stored in host and becomes the payload of the
        // returned NetworkResponse.
        connectStat.host = response.body().string();
        connectStat.fromCache = true;
      } else {
        // Non-2xx codes are offset by 10000, so a 404 becomes 10404.
        connectStat.statusCode = 10000 + response.code();
        response.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Timeouts get 29504; any other exception, including a URL with no query string, gets 29505.
      if (e instanceof SocketTimeoutException) {
        connectStat.statusCode = 29504;
      } else {
        connectStat.statusCode = 29505;
      }
      AxpLog.loge("MockTask", Log.getStackTraceString(e));
    }
    // host is set only on success, so it is null unless this call has succeeded.
    return new NetworkResponse(connectStat.host, null, connectStat);
  }

  public static boolean isMockEnabled(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18411")) {
      return (Boolean) ipChange.ipc$dispatch("18411", new Object[] { context });
    }

    String configVal = ConfigFetcher.getInstance().getConfig("axp_mock", "debug.ups.get.mock", "0");
    String prefVal = getPrefString(context, "debug.ups.get.mock");
    // Either source set to "1" enables mocking, while the config default "0" and the empty
    // preference default leave it off.
    return "1".equals(prefVal) || "1".equals(configVal);
  }

  private static String getPrefString(Context context, String key) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18431")) {
      return (String) ipChange.ipc$dispatch("18431", new Object[] { context, key });
    }
    // With no context the preference reads as empty, so only remote config can enable mocking.
    if (context != null) {
      return context.getSharedPreferences("eggDialog", Context.MODE_MULTI_PROCESS).getString(key, "");
    }
    return "";
  }
}
