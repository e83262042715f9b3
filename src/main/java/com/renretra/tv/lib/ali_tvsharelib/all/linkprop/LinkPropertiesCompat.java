/*
 * Wraps the platform link-properties object for one connectivity type and derives that link's IPv4
 * gateway, reaching every platform method through reflection. create calls getLinkProperties(int)
 * on the connectivity manager with the type's sdkValue, and returns null if reflection fails or
 * the call yields null. getRoutes reflects getRoutes on the held object and wraps each element in
 * RouteInfoCompat. getGateway scans those routes, filtering them by interface name and by address
 * kind. Reflection errors are logged and turned into null or empty results rather than thrown.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.linkprop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LinkPropertiesCompat {

    private String tag() {
        return Logger2.tag(this);
    }

    private Object linkProperties;  // instance of LinkProperties
    /**
     * Kept so that getGateway can test route interface names against type.param().
     */
    private ConnectivityMgr.ConnectivityType type;

    //type不能为NONE
    @Nullable
    public static LinkPropertiesCompat create(ConnectivityMgr.ConnectivityType type) {
        // NONE is rejected up front. Every other type must supply a param().sdkValue for the
        // reflective call below.
        Preconditions.checkArgument(type != null && type != ConnectivityMgr.ConnectivityType.NONE);

        String logTag = "";

        // Becomes true only when invoke returns a non-null object; every catch branch leaves it
        // false, so create returns null.
        boolean result = false;
        Object linkPropObj = null;
        Logger2.i(logTag, "type: " + type);
        try {
            // getMethod finds only public methods, looked up on the runtime class of the
            // connectivity manager.
            Method method = AppContext.getConnectivityManager().getClass().getMethod("getLinkProperties", int.class);

            int param = type.param().sdkValue;
            Object object = method.invoke(AppContext.getConnectivityManager(), param);
            if (null == object) {
                Logger2.e(logTag, "invoke getLinkProperties failed");
            } else {
                Logger2.i(logTag, "invoke getLinkProperties succ: " + object.getClass().getName());
                result = true;
                linkPropObj = object;
            }
        } catch (IllegalAccessException e) {
            result = false;
            Logger2.e(logTag, e.toString());
        } catch (InvocationTargetException e) {
            result = false;
            Logger2.e(logTag, e.toString());
        } catch (NoSuchMethodException e) {
            result = false;
            Logger2.e(logTag, e.toString());
        } catch (NoSuchMethodError e) {
            result = false;
            Logger2.e(logTag, e.toString());
        }

        if (result) {
            LinkPropertiesCompat instance = new LinkPropertiesCompat();
            instance.type = type;
            instance.linkProperties = linkPropObj;
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Private so that instances come only from create, which sets both fields to non-null values.
     */
    private LinkPropertiesCompat() {
    }

    @NonNull
    public List<RouteInfoCompat> getRoutes() {
        // Never null: callers get an empty list when reflection fails or when the result is not a
        // collection.
        List<RouteInfoCompat> routes = new ArrayList<>();

        try {
            Method method = linkProperties.getClass().getMethod("getRoutes");
            Object routesObj = method.invoke(linkProperties);

            Object[] array = null;
            // Any collection result is copied to an array; any other result, including null,
            // leaves array null and is logged as a failure.
            if (routesObj instanceof List) {
                array = ((List) routesObj).toArray();
            } else if (routesObj instanceof Collection) {
                array = ((Collection) routesObj).toArray();
            }

            if (null == array) {
                Logger2.e(tag(), "invoke getRoutes failed");
            } else {
                for (Object routeObj : array) {
                    RouteInfoCompat routeInfoCompat = RouteInfoCompat.wrap(routeObj);
                    routes.add(routeInfoCompat);
                }
            }
        } catch (IllegalAccessException e) {
            Logger2.e(tag(), e.toString());
        } catch (InvocationTargetException e) {
            Logger2.e(tag(), e.toString());
        } catch (NoSuchMethodException e) {
            Logger2.e(tag(), e.toString());
        }

        return routes;
    }

    //返回该type对应的路由表里第一个非本机的ipv4网关，没有的话返回null
    @Nullable
    public InetAddress getGateway() {
        InetAddress ipv4Gateway = null;

        List<RouteInfoCompat> routes = getRoutes();
        for (RouteInfoCompat routeInfo : routes) {
            String interfaceName = routeInfo.getInterface();
            // A route with an empty interface name skips this filter and is judged by its gateway
            // alone.
            if (StringUtils2.isNotEmpty(interfaceName)) { // determine currently only when interface is available
                if (!type.param().matchesInterface(interfaceName)) {
                    continue;
                }
            }

            InetAddress gateway = routeInfo.getGateway();
            if (null == gateway) {
                continue;
            }

            if (gateway.isAnyLocalAddress()
                    || gateway.isLinkLocalAddress()
                    || gateway.isLoopbackAddress()
                    || gateway.isMulticastAddress()) {
                continue;
            }

            // IPv6 gateways pass the checks above, so this string test keeps only IPv4; the break
            // makes route order decide which gateway wins.
            if (StringUtils2.isIPv4Address(gateway.getHostAddress())) {
                ipv4Gateway = gateway;
                break;
            }
        }

        return ipv4Gateway;
    }
}
