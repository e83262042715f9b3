/*
 * Reflective wrapper over a platform route object that reads its interface name and gateway. Each
 * getter looks up the public no-argument method on the wrapped object's runtime class, invokes it
 * and casts the result, logging reflection failures and returning null in their place.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.linkprop;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;

public class RouteInfoCompat {

    private String tag() {
        return Logger2.tag(this);
    }

    private Object routeInfo;   // instance of RouteInfo

    @Nullable
    public static RouteInfoCompat wrap(Object routeInfo) {
        Preconditions.checkArgument(routeInfo != null);

        RouteInfoCompat instance = new RouteInfoCompat();
        instance.routeInfo = routeInfo;
        return instance;
    }

    private RouteInfoCompat() {
    }

    public String getInterface() {
        Object interfaceObj = null;
        try {
            Method method = routeInfo.getClass().getMethod("getInterface");
            interfaceObj = method.invoke(routeInfo);
        } catch (IllegalAccessException e) {
            Logger2.e(tag(), e.toString());
        } catch (InvocationTargetException e) {
            Logger2.e(tag(), e.toString());
        } catch (NoSuchMethodException e) {
            Logger2.e(tag(), e.toString());
        }
        // Null when any reflection step fails; the cast expects the method to return a String.
        return (String) interfaceObj;
    }

    // null if the reflective call fails
    public InetAddress getGateway() {
        Object gatewayObj = null;
        try {
            Method method = routeInfo.getClass().getMethod("getGateway");
            gatewayObj = method.invoke(routeInfo);
        } catch (IllegalAccessException e) {
            Logger2.e(tag(), e.toString());
        } catch (InvocationTargetException e) {
            Logger2.e(tag(), e.toString());
        } catch (NoSuchMethodException e) {
            Logger2.e(tag(), e.toString());
        }
        return (InetAddress) gatewayObj;
    }
}
