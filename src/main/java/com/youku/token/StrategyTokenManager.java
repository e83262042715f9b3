/*
 * Base class for the token managers. It stores configs by token name, builds a typed value from a
 * config on first request through the subclass's createToken, and caches that value. Later
 * requests for the same token get the cached value back. Both maps are concurrent.
 */
package com.youku.token;

import android.content.Context;

import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class StrategyTokenManager<T> {
    protected Map<String, TokenConfig> tokenConfigs = new ConcurrentHashMap<>();
    protected Map<String, T> tokenCache = new ConcurrentHashMap<>();
    protected TokenLoader deviceTypeProvider;

    public void addTokenConfig(TokenConfig config){
        tokenConfigs.put(config.token,config);
    }

    @Nullable
    public T getToken(Context context,String token){
        // The device type source is created on the first getToken call, preferring the application
        // context over the caller's context. Until then, getDeviceType returns "dev_phone".
        if(deviceTypeProvider==null){
            Context application = AppInfoProvider2.getApplication();
            deviceTypeProvider = TokenLoader.getInstance(application!=null?application:context);
        }
        // A cached value takes priority over the config, so replacing a config after its token was
        // first read has no effect on later reads.
        if(tokenCache!=null&&tokenCache.containsKey(token)){
            return tokenCache.get(token);
        } else if(tokenConfigs!=null&&tokenConfigs.get(token)!=null){
            T t = createToken(context,tokenConfigs.get(token));
            tokenCache.put(token,t);
            return t;
        }

        // A token with neither a cached value nor a config gives null.
        return null;
    }

    public String getDeviceType(){
        if(deviceTypeProvider!=null){
            return deviceTypeProvider.getDeviceType();
        }
        return "dev_phone";
    }

    public abstract T createToken(Context context,TokenConfig config);
}
