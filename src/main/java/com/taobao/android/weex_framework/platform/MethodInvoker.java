/*
 * Wraps a reflected method with a flag for running on the UI thread. The generic parameter types
 * are read once at construction. invoke hands its arguments straight to Method.invoke, so an
 * exception thrown by the target arrives wrapped in InvocationTargetException.
 */
package com.taobao.android.weex_framework.platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodInvoker {

    final Method mMethod;
    final boolean mRunOnUIThread;
    Type[] mParam;

    public MethodInvoker(Method mMethod, boolean runOnUI) {
        this.mMethod = mMethod;
        this.mParam = this.mMethod.getGenericParameterTypes();
        this.mRunOnUIThread = runOnUI;
    }

    public Object invoke(Object target, Object... args) throws InvocationTargetException, IllegalAccessException {
        return mMethod.invoke(target, args);
    }

    public Type[] getParameterTypes() {
        // mParam is non-final and package-visible; if it was cleared, the types are read again
        // here and cached.
        if (mParam == null) {
            mParam = mMethod.getGenericParameterTypes();
        }
        return mParam;
    }

    @Override
    public String toString() {
        return mMethod.getName();
    }

}
