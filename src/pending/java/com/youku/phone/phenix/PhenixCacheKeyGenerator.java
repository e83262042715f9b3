/*
 * Builds the memory and disk cache keys for Phenix. Both overrides apply the same rule: they use
 * the original URL when it contains "simpleKey=1" and the supplied key otherwise. The chosen
 * string is then passed through PhenixUtil.getCacheKey.
 */
package com.youku.phone.phenix;

import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.taobao.phenix.cache.a_2;
import com.taobao.phenix.common.c_2;

public class PhenixCacheKeyGenerator extends a_2 {

    @Override
    public String z(String originUrl, String key) {
        if (Logger.DEBUG) {
            c_2.d(PhenixUtil.TAG, "当前获取缓存key场景：Phenix.MemoryCacheKey", new Object[0]);
        }
        // A null or empty originUrl always falls back to key, so that the contains check never
        // runs on null.
        boolean useSimpleKey = !TextUtils.isEmpty(originUrl) && originUrl.contains("simpleKey=1");
        String cacheKey = useSimpleKey ? originUrl : key;
        return PhenixUtil.getInstance.getCacheKey(cacheKey);
    }

    @Override
    public String A(String originUrl, String key) {
        if (Logger.DEBUG) {
            c_2.d(PhenixUtil.TAG, "当前获取缓存key场景：Phenix.DiskCacheKey", new Object[0]);
        }
        boolean useSimpleKey = !TextUtils.isEmpty(originUrl) && originUrl.contains("simpleKey=1");
        String cacheKey = useSimpleKey ? originUrl : key;
        return PhenixUtil.getInstance.getCacheKey(cacheKey);
    }
}
