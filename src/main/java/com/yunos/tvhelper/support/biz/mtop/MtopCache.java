package com.yunos.tvhelper.support.biz.mtop;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.utils.sharedpreference.SpMgr;

/**
 * Caches mtop responses in the version SharedPreferences under a key built from the API name,
 * version and optional per-request key.
 */
class MtopCache {

    // region - surface function & var

    private String tag() { return LogEx.getTag(this); }

    /**
     * Only one instance may exist; a second createInst without freeInstIf fails the assertion.
     */
    public static void createInst() {
        AssertEx.check(mInst == null);
        mInst = new MtopCache();
    }

    public static void freeInstIf() {
        if (null == mInst) return ;
        MtopCache temp = mInst;
        mInst = null;
        temp.closeObj();
    }

    public static MtopCache getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() { return mInst != null; }

    // endregion

    // region - private - constructor & closer

    private MtopCache() {
    }

    private void closeObj() {
    }

    // endregion

    // region mtop 请求数据缓存相关

    /**
     * 获取 mtop api 的缓存
     * @param req mtop 请求对象
     * @param clazz mtop 缓存的 do 类型对象
     * @return mtop 缓存的 do 对象
     */
    public <T extends MtopPublic.IMtopDo> T get(MtopPublic.MtopBaseReq req, Class<T> clazz) {
        T ret = null;

        // try to get cache
        if (req._needCache()) {
            String key = getCacheKey(req);
            String cacheVal = SpMgr.getInst().getString(SpMgr.getInst().versionSp(), key, "", false);

            // A missing key and an empty string are both treated as a miss. Unparsable JSON is
            // logged and returned as null, not thrown.
            if (StrUtil.isNotEmpty(cacheVal)) {

                try {
                    ret = JSON.parseObject(cacheVal, clazz);
                } catch (JSONException e) {
                    LogEx.error(tag(), "parse json failed: " + e.toString());
                    ret = null;
                }

            } else ret = null; // not hit cache

            if (cacheVal != null) { // hit
                LogEx.debug(tag(), "key: " + key + ", hit cache");
            } else { // not hit
                LogEx.debug(tag(), "key: " + key + ", not hit cache");
            }
        } else ret = null;

        return ret;
    }

    /**
     *
     * @param req mtop 请求
     * @param cacheVal mtop api 返回数据
     */
    public void save(MtopPublic.MtopBaseReq req, String cacheVal) {
        AssertEx.check(req != null);

        if (req._needCache()) {
            // Empty responses are never stored, since get would treat them as misses anyway.
            if (StrUtil.isNotEmpty(cacheVal)) {

                String key = getCacheKey(req);
                LogEx.debug(tag(), "save: " + key);
                SharedPreferences.Editor ed = SpMgr.getInst().newVersionSpEditor();
                SpMgr.getInst().putString(ed, key, cacheVal, false);
                // apply updates memory at once and writes to disk in the background.
                ed.apply();
            }
        }
    }

    /**
     * 获得mtop的缓存key
     * @param req mtop请求对象
     * @return 缓存key
     */
    private String getCacheKey(MtopPublic.MtopBaseReq req) {
        // Example: API "a.b", version "1.0", cache key "x" gives "MtopCache-a.b-1.0-x"; with no
        // cache key, "MtopCache-a.b-1.0".
        String key = "MtopCache-" + req._getApiName() + "-" + req._getApiVer();
        if (StrUtil.isNotEmpty(req._getCacheKey()))
            key += "-" + req._getCacheKey();
        return key;
    }
    // endregion

    // region - private - data

    private static MtopCache mInst = null;

    // endregion
}
