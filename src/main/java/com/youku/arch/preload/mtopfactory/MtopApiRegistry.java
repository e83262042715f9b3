/*
 * Holds three static lookup tables that map a page key to the shared strategy instance that builds
 * a prefetch request for it. One table is keyed by host, one by full page URL and one by a
 * non-http navigation string. The static initializer fills them once, and the getters return the
 * live maps, which MtopRequestFactory and PrefetchNavPreprocessor read directly.
 */
package com.youku.arch.preload.mtopfactory;

import com.youku.arch.preload.mtopfactory.api.BasicMtopStrategy;
import com.youku.arch.preload.mtopfactory.api.ParamMtopStrategy;
import com.youku.arch.preload.mtopfactory.api.impl.HollywoodPageGetStrategy;
import com.youku.arch.preload.mtopfactory.api.impl.RemainUserSignStrategy;
import com.youku.arch.preload.mtopfactory.api.impl.ToutiaoContentDetailStrategy;

import java.util.HashMap;

public class MtopApiRegistry {

    public static String TAG = "b";

    //hostAPIMap,以下是支持预取的域名,注意不要加http前缀
    private static HashMap<String, ParamMtopStrategy> hostMtopApis;

    /**
     * Keys here keep the scheme and path and have no query, so a lookup matches only when a URL's
     * scheme and path agree with a key character for character.
     */
    private static HashMap<String, ParamMtopStrategy> baseUrlMtopApis;

    /**
     * Starts empty, so every lookup returns null until an entry is put through the map that
     * getApiMtopApis returns.
     */
    private static HashMap<String, BasicMtopStrategy> apiMtopApis;

    static {
        hostMtopApis = new HashMap<>();
        hostMtopApis.put("t.youku.com", new HollywoodPageGetStrategy());

        baseUrlMtopApis = new HashMap<>();
        baseUrlMtopApis.put("https://market.m.taobao.com/app/youku-weex/fresh_and_fun/pages/newdetail", new ToutiaoContentDetailStrategy());
        baseUrlMtopApis.put("https://market.wapa.taobao.com/app/youku-weex/fresh_and_fun/pages/newdetail", new ToutiaoContentDetailStrategy());
        baseUrlMtopApis.put("https://market.m.taobao.com/app/YoukuVICWeex/NUTaskReward/pages/homepage", new RemainUserSignStrategy());
        baseUrlMtopApis.put("https://market.wapa.taobao.com/app/YoukuVICWeex/NUTaskReward/pages/homepage", new RemainUserSignStrategy());

        // Each test page maps to the same strategy type as its counterpart above, with its own
        // instance per key.
        baseUrlMtopApis.put("https://market.m.taobao.com/app/youku-weex/fresh_and_fun/pages/test", new ToutiaoContentDetailStrategy());
        baseUrlMtopApis.put("https://market.wapa.taobao.com/app/youku-weex/fresh_and_fun/pages/test", new ToutiaoContentDetailStrategy());
        baseUrlMtopApis.put("https://market.m.taobao.com/app/YoukuVICWeex/NUTaskReward/pages/test", new RemainUserSignStrategy());
        baseUrlMtopApis.put("https://market.wapa.taobao.com/app/YoukuVICWeex/NUTaskReward/pages/test", new RemainUserSignStrategy());

        apiMtopApis = new HashMap<>();
    }

    public static HashMap<String, ParamMtopStrategy> getHostMtopApis() {
        return hostMtopApis;
    }

    public static HashMap<String, ParamMtopStrategy> getBaseUrlMtopApis() {
        return baseUrlMtopApis;
    }

    public static HashMap<String, BasicMtopStrategy> getApiMtopApis() {
        return apiMtopApis;
    }
}
