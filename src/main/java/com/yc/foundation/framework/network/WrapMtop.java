/*
 * An MtopTask that is configured from the Mtop and MCache annotations, adds default extra data
 * through an IWrapMtop service before each send, and can read and store responses under a cache
 * key. Asynchronous calls go from start() or executeIfLoggedIn() through executeWithCallback() to
 * the parent's start(). Synchronous calls go from requestSync() through getMtopPojo() to the
 * parent's requestSync(). dispatchResult() falls back to the cached string when the response is
 * null, drops results for a finishing Activity, and then writes the raw response to the cache on
 * the executor.
 */
package com.yc.foundation.framework.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.cache.CacheKey;
import com.yc.foundation.framework.cache.MCache;
import com.yc.foundation.framework.interfaces.ILogin;
import com.yc.foundation.framework.interfaces.IWrapMtop;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;

import java.lang.reflect.Type;

public class WrapMtop<T extends BaseMtopPojo> extends MtopTask<T> {
    private boolean readCacheEnabled;
    private boolean writeCacheEnabled;
    /**
     * Stays null until applyCacheConfig or setCacheParams runs with usable input, and while it is
     * null, cache reads are off and getCacheKey returns null.
     */
    private CacheKey<String> cacheKeyInfo;
    /**
     * Only executeWithCallback sets this, and start() and executeIfLoggedIn pass null.
     */
    private Context context;

    public WrapMtop() {
        super();
    }

    public WrapMtop(JSONObject parameter) {
        super(parameter);
    }

    public void applyMtopConfig(Mtop mtop) {
        if (AndroidInstantRuntime.support($ipChange, "2550")) {
            $ipChange.ipc$dispatch("2550", new Object[]{this, mtop});
            return;
        }
        // A null annotation leaves the task unchanged, and needBabyInfo goes to setCacheEnabled
        // and needLogin to setPostEnabled, as named.
        if (mtop != null) {
            setApi(mtop.api());
            setVersion(mtop.version());
            setNeedEcode(mtop.needEcode());
            setMethod(mtop.method());
            setCacheEnabled(mtop.needBabyInfo());
            setPostEnabled(mtop.needLogin());
            setResultCheck(mtop.dataCheck());
        }
    }

    public void applyCacheConfig(MCache cache) {
        if (AndroidInstantRuntime.support($ipChange, "2503")) {
            $ipChange.ipc$dispatch("2503", new Object[]{this, cache});
            return;
        }
        // The CacheKey is created even when the key is empty, but setCacheParams then ignores the
        // key, so the read and write flags keep their values.
        if (cache != null) {
            cacheKeyInfo = new CacheKey<>();
            cacheKeyInfo.memoryCache = cache;
            setCacheParams(cache.key(),cache.readCache(),cache.writeCache());
        }
    }
    public void setResultType(Type resultType) {
        if (AndroidInstantRuntime.support($ipChange, "2552")) {
            $ipChange.ipc$dispatch("2552", new Object[]{this, resultType});
            return;
        }
        setResponseType(resultType);
    }

    public boolean shouldReadCache() {
        if (AndroidInstantRuntime.support($ipChange, "2438")) {
            return (boolean) $ipChange.ipc$dispatch("2438", new Object[]{this});
        }
        // For example, setCacheParams("k", true, false) makes this true and shouldWriteCache
        // false.
        return readCacheEnabled && cacheKeyInfo != null;
    }

    public boolean shouldWriteCache() {
        if (AndroidInstantRuntime.support($ipChange, "2441")) {
            return (boolean) $ipChange.ipc$dispatch("2441", new Object[]{this});
        }
        return writeCacheEnabled;
    }

    public String getCacheKey() {
        if (AndroidInstantRuntime.support($ipChange, "2435")) {
            return (String) $ipChange.ipc$dispatch("2435", new Object[]{this});
        }
        String  key=null;
        if(cacheKeyInfo!=null){
            key=cacheKeyInfo.key;
        }
        return key;
    }

    /**
     * 注册缓存键相关参数
     * @param cacheKey 如果为空，不做任何修改
     * */
    public void setCacheParams(String cacheKey, final boolean isReadCache, final boolean isWriteCache) {
        if (AndroidInstantRuntime.support($ipChange, "2507")) {
            $ipChange.ipc$dispatch("2507", new Object[]{this, cacheKey, new Boolean(isReadCache), new Boolean(isWriteCache)});
            return;
        }
        // An empty key changes nothing, so this call cannot switch caching off.
        if(TextUtils.isEmpty(cacheKey)){
            return;
        }
        if(cacheKeyInfo==null){
            cacheKeyInfo=new CacheKey<>();
        }
        cacheKeyInfo.key=cacheKey;
        readCacheEnabled=isReadCache;
        writeCacheEnabled=isWriteCache;
        cacheKeyInfo.valueType=String.class;
    }

    public MtopTask executeIfLoggedIn(IMtopCallback callback){
        if (AndroidInstantRuntime.support($ipChange, "2450")) {
            return (MtopTask) $ipChange.ipc$dispatch("2450", new Object[]{this,callback});
        }
        // When postEnabled is set and the ILogin service reports no login, the callback gets a
        // failure with null data and a null exception, and the method returns null instead of a
        // task.
        if(postEnabled&&!ServiceManager.getService(ILogin.class).isLogin()){
            callback.onFinish(false,null,this,null);
            return null;
        }
        return executeWithCallback((Context)null, callback);
    }

    public MtopTask executeWithCallback(Context context,IMtopCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "2498")) {
            return (MtopTask) $ipChange.ipc$dispatch("2498", new Object[]{this, context,callback});
        }
        // The context and the extra data are set before super.start() sends the request.
        this.context=context;
        applyDefaultExtraData();
        setCallback(callback);
        return super.start();
    }

    @Override
    public MtopTask start() {
        if (AndroidInstantRuntime.support($ipChange, "2501")) {
            return (MtopTask) $ipChange.ipc$dispatch("2501", new Object[]{this});
        }
        // With no context or callback, default extra data is still added.
        return executeWithCallback((Context)null, (IMtopCallback)null);
    }

    @Override
    public <B> B requestSync() throws MtopException {
        if (AndroidInstantRuntime.support($ipChange, "2554")) {
            return (B) $ipChange.ipc$dispatch("2554", new Object[]{this});
        }
        T mtopPojo=getMtopPojo();
        B data=null;
        // Returns getResult() for a BaseEduMtopPojo and getData() otherwise, or null when the pojo
        // is null or unsuccessful.
        if(mtopPojo!=null&&mtopPojo.isSuccess()){
            if(mtopPojo instanceof BaseEduMtopPojo){
                data=(B)((BaseEduMtopPojo)mtopPojo).getResult();
            }else{
                data=(B)mtopPojo.getData();
            }
        }
        return data;
    }

    public T getMtopPojo() throws MtopException {
        if (AndroidInstantRuntime.support($ipChange, "2556")) {
            return (T) $ipChange.ipc$dispatch("2556", new Object[]{this});
        }
        applyDefaultExtraData();
        return super.requestSync();
    }

    @Override
    protected void dispatchResult(boolean isOffline, Object position, MtopException e) {
        if (AndroidInstantRuntime.support($ipChange, "2444")) {
            $ipChange.ipc$dispatch("2444", new Object[]{this, new Boolean(isOffline), position, e});
            return;
        }
        Object pojo=position;
        // If parsing fails, e is replaced with PARSE_JSON_ERROR and pojo stays null.
        if(pojo==null&&shouldReadCache()){ //尝试从缓存读取对象
            try{
                pojo=parseJson(cacheKeyInfo.get());
            }catch (Exception ei){
                e=new MtopException(getApi(),"PARSE_JSON_ERROR","",ei);
            }
        }
        // This runs after the cache read, and a finishing Activity gets no dispatch and no cache
        // write.
        if (isActivityFinishing()) {
            return;
        }
        super.dispatchResult(isOffline, pojo, e);
        // A result is cached only when it is non-null, writing is on, the key is non-empty and
        // resultString is non-empty, and the write is submitted after super.dispatchResult
        // returns.
        if(pojo!=null&&shouldWriteCache() && !TextUtils.isEmpty(getCacheKey())&&!TextUtils.isEmpty(resultString)){
            getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "2404")) {
                        $ipChange.ipc$dispatch("2404", new Object[]{this});
                        return;
                    }
                    cacheKeyInfo.write(resultString);
                }
            });
        }
    }

    protected boolean isActivityFinishing() {
        if (AndroidInstantRuntime.support($ipChange, "2437")) {
            return (boolean) $ipChange.ipc$dispatch("2437", new Object[]{this});
        }
        // Only an Activity context can block results, and a null or non-Activity context never
        // does.
        return context!=null&&context instanceof Activity&&((Activity)context).isFinishing();
    }


    protected void applyDefaultExtraData() {
        if (AndroidInstantRuntime.support($ipChange, "2432")) {
            $ipChange.ipc$dispatch("2432", new Object[]{this});
            return;
        }
        if(ServiceManager.getService(IWrapMtop.class)!=null){
            // cacheEnabled, set from needBabyInfo, is passed as the readCache argument.
            ServiceManager.getService(IWrapMtop.class).addDefaultExtraData(this, cacheEnabled);
        }
    }

    private static transient IpChange $ipChange;
}
