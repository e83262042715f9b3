/*
 * Installs a pass-through wrapper around the thread default uncaught-exception handler.
 * regiestExceptionMonitor creates the singleton, and its constructor replaces the current default
 * handler with a java.lang.reflect.Proxy. The proxy's InvocationHandler forwards every call,
 * unchanged, to the handler that was there before. removeExceptionMonitor only drops the singleton
 * reference and leaves the installed proxy in place.
 */
package com.youku.android.paysdk.util;

import android.content.Context;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Keep
public class PayExceptionHandler {
    private Context context;
    private static Thread.UncaughtExceptionHandler mDefaultHandler;
    private static PayExceptionHandler payExceptionHandler;

    /**
     * Building the instance is what installs the proxy, so installation happens once per
     * singleton.
     */
    private static PayExceptionHandler getInstance() {
        if (payExceptionHandler == null) {
            synchronized (PayExceptionHandler.class) {
                if (payExceptionHandler == null) {
                    payExceptionHandler = new PayExceptionHandler();
                }
            }
        }
        return payExceptionHandler;
    }

    PayExceptionHandler() {
        init();
    }

    // Replaces the default handler with a proxy that forwards every call to it
    private void init() {
        // If no default handler is set, the getClass call below throws, the catch prints it, and
        // the default stays null.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The proxy implements the handler interface, so it can stand in as the default handler.
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) Proxy.newProxyInstance(
                    defaultHandler.getClass().getClassLoader(), new Class<?>[]{Thread.UncaughtExceptionHandler.class},
                    new ProxyExceptionHandler(defaultHandler)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void regiestExceptionMonitor() {
        PayExceptionHandler.getInstance();
    }

    public static void removeExceptionMonitor() {
        // Once the reference is cleared, a later regiestExceptionMonitor builds a new instance and
        // wraps the current default, which may already be the earlier proxy.
        PayExceptionHandler exceptionHandler = payExceptionHandler;
        if (exceptionHandler != null) {
            payExceptionHandler = null;
        }
    }

    private void collectException() {

    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        return true;
    }

    private class ProxyExceptionHandler implements InvocationHandler {
        private Thread.UncaughtExceptionHandler delegate;

        public ProxyExceptionHandler(Thread.UncaughtExceptionHandler delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Every interface call, including Object methods such as toString and hashCode,
            // reaches the delegate by reflection; an exception the delegate throws arrives wrapped
            // in InvocationTargetException.
            return method.invoke(delegate, args);
        }
    }
}
