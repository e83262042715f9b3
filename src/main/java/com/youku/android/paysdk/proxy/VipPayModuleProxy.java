/*
 * Forwards each call made on a java.lang.reflect.Proxy to the wrapped subject through reflection,
 * writing a debug log line before and after the call.
 */
package com.youku.android.paysdk.proxy;

import androidx.annotation.Keep;

import com.youku.android.paysdk.util.YKPayLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ClassName: VipPayModuleProxy 代理模式，会员支付，动态代理部分
 */

@Keep
public class VipPayModuleProxy implements InvocationHandler {

    private Object subject;

    private String TAG = "VipPayModuleProxy";

    public VipPayModuleProxy(Object subject) {
        this.subject = subject;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //在调用具体函数方法前，执行功能处理
        YKPayLog.debug(TAG,"动态代理 befor  "+ subject +"   "+ method.getName());
        Object result;
        try {
            result = method.invoke(subject, args);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException makes the caller see the target's own exception
            // rather than the reflection wrapper. When the target throws, the "after" log line is
            // skipped.
            throw e.getCause() != null ? e.getCause() : e;
        }
        //在调用具体函数方法后，执行功能处理
        YKPayLog.debug(TAG,"动态代理 after  ");

        return result;
    }
}
