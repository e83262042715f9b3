/*
 * Declares setup with a context, key and network interceptor, plus tool injection and updates from
 * server data and a client map. It also declares a per-name hitAB lookup and two methods that take
 * and return a parameter map.
 */
package com.youku.nobelsdk;

import android.content.Context;

import anetwork.channel.interceptor.Interceptor;

import java.util.Map;

public interface INobelManager {
    void init(Context context, String key, Interceptor interceptor);

    void setNobelTools(INobelTools nobelTools);

    INobelTools getNobelTools();

    void updateServerMap(String serverData);

    void updateClientMap(Map<String, String> clientMap);

    String hitAB(String name);

    Map<String, String> addUtparam(Map<String, String> params);

    Map<String, String> addUtparamCnt(Map<String, String> params);
}
