/*
 * Keeps a static registry that maps a class name to one shared object, filled once at class load
 * with a YoukuHttpRequest under the IHttpRequest name. Callers look services up by Class, and the
 * two-argument form can build a fresh object instead.
 */
package com.youku.player.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.network.IHttpRequest;
import com.youku.network.YoukuHttpRequest;

import java.util.HashMap;
import java.util.Map;

public final class YoukuService {
    private static transient IpChange $ipChange;
    private static Map<String, Object> services = new HashMap();

    static {
        services.put(IHttpRequest.class.getName(), new YoukuHttpRequest());
    }

    public static <T> T getService(Class<T> cls) {
        if (AndroidInstantRuntime.support($ipChange, "22509")) {
            return (T) $ipChange.ipc$dispatch("22509", new Object[]{cls});
        }
        return (T) services.get(cls.getName());
    }

    /**
     * With newInstance true, the registered object's runtime class is created through its
     * no-argument constructor, and an InstantiationException or IllegalAccessException yields
     * null.
     */
    public static <T> T getService(Class<T> cls, boolean newInstance) {
        if (AndroidInstantRuntime.support($ipChange, "22512")) {
            return (T) $ipChange.ipc$dispatch("22512", new Object[]{cls, Boolean.valueOf(newInstance)});
        } else if (!newInstance) {
            return getService(cls);
        } else {
            try {
                return (T) getService(cls).getClass().newInstance();
            } catch (InstantiationException e) {
                return null;
            } catch (IllegalAccessException e2) {
                return null;
            }
        }
    }
}
