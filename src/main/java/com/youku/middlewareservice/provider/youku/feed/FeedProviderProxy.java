/*
 * Forwards one query, the UPS clarity for short-video preload, to a feed provider that is created
 * lazily by reflection and cached in a static field; any Throwable is logged.
 */
package com.youku.middlewareservice.provider.youku.feed;

import android.util.Log;

import org.joor.Reflect;

public class FeedProviderProxy {
        private static YoukuFeedProvider provider;

        /**
         * 短视频预加载的ups清晰度
         */
        public static int getShortVideoPreloadUPSClarity(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.feed.YoukuFeedProviderImpl").create().get();
              }
                return provider.getShortVideoPreloadUPSClarity();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.feed.YoukuFeedProviderImpl  Throwable: " + throwable.toString());
            }
            // Returned only after a caught failure, so callers get 0 in place of a clarity value.
            return 0;
        }
}
