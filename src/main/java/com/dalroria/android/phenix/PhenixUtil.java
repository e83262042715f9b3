/*
 * Process-wide singleton that adapts image URLs to requested sizes through OssImageUrlAdapter,
 * keeping the results in a small insertion-ordered cache. It also extracts the host domain from
 * URLs with a regular expression. getFinalImageUrl checks the cache first and calls the adapter
 * only on a miss.
 */
package com.dalroria.android.phenix;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhenixUtil {
    private static transient IpChange $ipChange;
    public static final String TAG = PhenixUtil.class.getSimpleName();

    private Pattern domainPattern = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE);
    private SwitchConfigListener switchListener = new SwitchConfigListener();
    private OssImageUrlAdapter imageUrlBuilder = new OssImageUrlAdapter();
    private ImgCdnDomainConfig cdnConfig = new ImgCdnDomainConfig();
    /**
     * Capped at 50 entries by MyLinkedHashMap and shared by all callers of the singleton.
     */
    private LinkedHashMap<String, String> finalUrlCache = new MyLinkedHashMap();

    public static class MyLinkedHashMap extends LinkedHashMap<String, String> {
        private static transient IpChange $ipChange;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15324")){
                return (Boolean) change.ipc$dispatch("15324",new Object[]{this,eldest});
            }
            // Checked after each put. Inserting a 51st key evicts the earliest inserted one, since
            // the map keeps insertion order, not access order.
            return size() > 50;
        }
    }

    private static final class SingletonHolder {
        private static final PhenixUtil INSTANCE = new PhenixUtil();
    }

    private PhenixUtil() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * once, under Java class initialization rules.
     */
    public static final PhenixUtil getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15476")){
            return (PhenixUtil) change.ipc$dispatch("15476",new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The carrier free-flow address of an image URL. Like the player's FreeFlowUrlTransformer,
     * this build has no carrier proxy table, so the URL stays as it is.
     */
    public String getFreeUrl(String url) {
        return url;
    }

    public String getDomainFromUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15457")){
             return (String) change.ipc$dispatch("15457",new Object[]{this,imageUrl});
        }
        // A null URL makes matcher throw. The exception is caught and, as with a URL that has no
        // match, the method returns an empty string.
        try {
            Matcher matcher = domainPattern.matcher(imageUrl);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFinalImageUrl(String imageUrl2Adapt, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15469")){
            return (String) change.ipc$dispatch("15469",new Object[]{this,imageUrl2Adapt,width,height});
        }
        // The cache key holds the URL, width and height, so each size is adapted and cached on its
        // own.
        String cacheKey = imageUrl2Adapt + "#" + width + "x" + height;
        String finalUrl = finalUrlCache.get(cacheKey);
        // An empty or null adapted URL does not count as a hit, so it is recomputed and stored
        // again on the next call.
        if (TextUtils.isEmpty(finalUrl)) {
            finalUrl = imageUrlBuilder.adaptImageUrl(imageUrl2Adapt, width, height);
            finalUrlCache.put(cacheKey, finalUrl);
        }
        return finalUrl;
    }
}
