/*
 * Turns a service interface into a dynamic proxy whose calls become requests. create builds the
 * proxy. Each call goes through loadServiceMethod, which builds a RequestServiceMethod for a
 * Method once and keeps it in a static map that all proxies share. The call's arguments are then
 * handed to that object's invoke.
 */
package com.yc.foundation.framework.network;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes a service interface into requests: each annotated method returns a new WrapMtop set up
 * from its Mtop and MCache annotations and its arguments.
 */
public class ApiFactory {

    private static final Map<Method, RequestServiceMethod> methodCache = new ConcurrentHashMap<>();

    public static <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Methods declared by Object, such as toString or equals, run on the
                        // handler itself and are not turned into requests.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // A method with no parameters arrives with args null, so an empty array is
                        // passed instead.
                        return loadServiceMethod(method).invoke(args != null ? args : new Object[0]);
                    }
                });
    }

    static RequestServiceMethod loadServiceMethod(Method method) {
        RequestServiceMethod serviceMethod = methodCache.get(method);
        // The map is shared by all threads, so two first calls on the same method can each build
        // one, and the later put wins.
        if (serviceMethod == null) {
            serviceMethod = RequestServiceMethod.create(method);
            methodCache.put(method, serviceMethod);
        }
        return serviceMethod;
    }
}
