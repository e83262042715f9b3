/*
 * Implements the home provider with one method that only calls HomeResourceCache.getInstance() and
 * drops the returned instance.
 */
package com.youku.middlewareservice_impl.provider.vase;

import androidx.annotation.Keep;

import com.alibaba.vase.v2.util.HomeResourceCache;
import com.youku.middlewareservice.provider.vase.VaseHomeProvider;

@Keep
public class VaseHomeProviderImpl implements VaseHomeProvider {
    public void getHomeResCacheInstance() {
        HomeResourceCache.getInstance();
    }
}
