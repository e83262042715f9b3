/*
 * Builds the arguments of a reflective module call: each parameter, in order, is filled from the
 * page value at its position by a conversion picked from the parameter's type; callbacks made here
 * are bound to the held page.
 */
package com.taobao.android.weex_framework.bridge;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/** Turns a page's call arguments into the Java arguments of a module method of that page. */
public class MUSInvokeHelper {
    private final MUSDKInstance instance;

    public MUSInvokeHelper(MUSDKInstance instance) {
        this.instance = instance;
    }

    /** One argument per parameter; missing ones are null (or the primitive's zero). */
    public Object[] toJavaArgs(Method method, MUSValue[] args) {
        Class<?>[] types = method.getParameterTypes();
        Type[] genericTypes = method.getGenericParameterTypes();
        Object[] javaArgs = new Object[types.length];
        // Runs over the parameters, so values past their count are dropped.
        for (int i = 0; i < types.length; i++) {
            MUSValue arg = args != null && i < args.length ? args[i] : null;
            javaArgs[i] = toJava(arg, types[i], genericTypes[i]);
        }
        return javaArgs;
    }

    private Object toJava(MUSValue arg, Class<?> type, Type genericType) {
        // MUSValue or a supertype such as Object gets the page value unconverted.
        if (type.isAssignableFrom(MUSValue.class)) {
            return arg;
        }
        if (MUSCallback.class.isAssignableFrom(type)) {
            return arg != null && arg.isFunction()
                    ? new MUSJSFunctionCallback(instance, arg.getFunctionId(), instance.getExecuteContext())
                    : null;
        }
        if (MUSValue.isNill(arg)) {
            // Nil into int gives 0, into boolean false, parsed from that JSON text.
            return type.isPrimitive() ? JSON.parseObject(type == boolean.class ? "false" : "0", type) : null;
        }
        if (type == String.class) {
            return arg.convertToString();
        }
        Object value = arg.getValue();
        if (value != null && type.isInstance(value)) {
            return value;
        }
        // Otherwise a JSON round trip into the generic type, so a List<String> parameter keeps its
        // element type.
        return JSON.parseObject(JSON.toJSONString(value), genericType);
    }
}
