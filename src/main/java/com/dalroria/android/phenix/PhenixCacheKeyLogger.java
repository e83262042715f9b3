/*
 * Both overrides call c_2.d with PhenixUtil.TAG and a scene label, then return defaultKey
 * unchanged, so the keys used are never altered.
 */
package com.dalroria.android.phenix;

import com.taobao.phenix.cache.a_2;
import com.taobao.phenix.common.c_2;

public class PhenixCacheKeyLogger extends a_2 {

    @Override
    public String z(String imageUri, String defaultKey) {
        c_2.d(PhenixUtil.TAG, "当前获取下载key场景：Phenix.MemoryCacheKey", new Object[0]);
        return defaultKey;
    }

    @Override
    public String A(String imageUri, String defaultKey) {
        c_2.d(PhenixUtil.TAG, "当前获取下载key场景：Phenix.DiskCacheKey", new Object[0]);
        return defaultKey;
    }
}
