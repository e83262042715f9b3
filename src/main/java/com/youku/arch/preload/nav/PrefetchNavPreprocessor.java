/*
 * Hooks into navigation to start a network prefetch for the target page before it opens. The
 * intent URL is decoded and unwrapped from a weex or kraken container link. A result starting with
 * "http" goes down the web path, which looks the page up by host or by URL without its query and
 * keys the prefetch on that URL plus the bean's request key. Any other string goes down the native
 * path, which looks up the whole string and keys the prefetch on two intent extras. In both paths
 * MtopRequestFactory builds the bean and PrefetchManager runs it.
 */
package com.youku.arch.preload.nav;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.taobao.android.nav.Nav;
import com.youku.arch.preload.PrefetchManager;
import com.youku.arch.preload.util.UrlParser;
import com.youku.arch.preload.bean.MtopRequestBean;
import com.youku.arch.preload.mtopfactory.MtopApiRegistry;
import com.youku.arch.preload.mtopfactory.MtopRequestFactory;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class PrefetchNavPreprocessor implements Nav.NavPreprocessor {

    public static String TAG = "b";

    @Override
    public boolean beforeNavTo(Intent intent) {
        // Any failure is logged and swallowed, and the method returns true on every path, so
        // prefetching never cancels the navigation.
        try {
            String url = intent.getDataString();
            prefetchForUrl(url, intent);
        } catch (Exception e) {
            Log.e(TAG, "beforeNavTo Exception: " + e);
        }
        return true;
    }

    public static void prefetchForUrl(String url, Intent intent) {
        prefetchForUrl(url, intent, null);
    }

    public static void prefetchForUrl(String url, Intent intent, String from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String realUrl = transformUrl(url);
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        // Short-circuiting means the switch is read only for URLs containing "nopre=1", as a plain
        // substring. Because the switch defaults to true, such URLs are still prefetched unless it
        // is set to false.
        if (realUrl.contains("nopre=1") && !NavPrefetchConfig.isOpenHitPrefetch()) {
            return;
        }
        if (realUrl.startsWith("http")) {
            // H5页面预取
            prefetchMtopByUrl(realUrl, from);
        } else {
            // 原生页面预取
            prefetchMtopByApi(realUrl, intent);
        }
    }

    /**
     * H5页面Mtop接口通过Url预取
     */
    private static void prefetchMtopByUrl(String realurl, String from) {
        String host;
        try {
            // A URL that java.net.URL cannot parse, such as one with an unknown scheme, ends the
            // prefetch without logging.
            final URL uri = new URL(realurl);
            host = uri.getHost();
        } catch (MalformedURLException e) {
            return;
        }
        String baseUrl = UrlParser.toBaseUrl(realurl);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "PrefetchNavPreprocessor realurl: " + realurl);
            LogUtils2.d(TAG, "PrefetchNavPreprocessor baseUrl: " + baseUrl);
        }
        MtopRequestBean bean = null;
        boolean canPrefetch = false;
        // Host rules are checked first, so when both a host and a base URL match, the host
        // strategy is used.
        if (MtopApiRegistry.getHostMtopApis().containsKey(host)) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(TAG, "tryToPrefetchMtopByUrl() 命中host规则: " + host);
            }
            bean = MtopRequestFactory.newMtopRequestWithUrl(realurl, host, true, from);
            canPrefetch = true;
        } else if (MtopApiRegistry.getBaseUrlMtopApis().containsKey(baseUrl)) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(TAG, "tryToPrefetchMtopByUrl() 命中baseUrl规则: " + baseUrl);
            }
            bean = MtopRequestFactory.newMtopRequestWithUrl(realurl, host, false, from);
            canPrefetch = true;
        }
        if (canPrefetch) {
            String reqKey = bean.getRequestKey();
            // A null request key is replaced with an empty string, so the second slot of the
            // prefetch key pair is never null.
            if (reqKey == null) {
                reqKey = "";
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(TAG, "tryToPrefetchMtopByUrl baseUrl: #" + baseUrl + "#");
                LogUtils2.d(TAG, "tryToPrefetchMtopByUrl reqKey: #" + reqKey + "#");
            }
            if (bean != null) {
                PrefetchManager.getInstance().prefetch(new Pair<>(baseUrl, reqKey), false, bean,null);
            }
        }
    }

    /**
     * 原生页面预取
     * @param api 非http的跳转Url，作为注册表的key
     * @param intent 页面传递的参数
     */
    private static void prefetchMtopByApi(String api, Intent intent) {
        // Native strategies read their input from the extras, so nothing is built when there are
        // no extras.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        if (MtopApiRegistry.getApiMtopApis().containsKey(api)) {
            // These two extras form the prefetch key; either one is null if it is absent.
            String mtopApi = intent.getExtras().getString("MtopApi");
            String requestKey = intent.getExtras().getString("RequestKey");
            MtopRequestBean bean = MtopRequestFactory.newMtopRequest(api, intent.getExtras());
            if (bean != null) {
                PrefetchManager.getInstance().prefetch(new Pair<>(mtopApi, requestKey), false, bean,null);
            }
        }
    }

    /**
     * 解码跳转Url，并去掉 youku://weex?url= 或 youku://kraken?url= 前缀
     * @param url 跳转Url
     * @return 转换后的Url，解码失败时返回null
     */
    static String transformUrl(String url) {
        String nav = null;
        try {
            // Decoding also turns '+' into a space; a malformed '%' escape throws
            // IllegalArgumentException, which returns null and stops the prefetch.
            nav = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }

        if (nav.startsWith("youku://weex?url=")) {
            nav = nav.substring("youku://weex?url=".length());
        } else if (nav.startsWith("youku://kraken?url=")) {
            nav = nav.substring("youku://kraken?url=".length());
        }
        return nav;
    }
}
