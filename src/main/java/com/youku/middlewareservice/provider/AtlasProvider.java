/*
 * Declares bundle loading, lookup of a bundle's class loader and classes, and an activity stack;
 * load reports its outcome only through the three Runnables, since it returns nothing.
 */
package com.youku.middlewareservice.provider;

import android.app.Activity;
import android.content.Context;
import java.lang.reflect.Field;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.AtlasProviderImpl, which callers load by class name.
 */
public interface AtlasProvider {
    void load(String bundleName, Runnable onStart, Runnable onSucceed, Runnable onFailed);

    void updateResources(Context activity, String bundleName);

    ClassLoader getBundleClassLoader(String bundleName);

    Class<?> loadClass(String bundleName, String activity);

    Activity peekTopActivity();

    void pushToActivityStack(Activity activity);

    void clearActivityStack();

    boolean isActivityStackEmpty();

    /**
     * Declares NoSuchFieldException, so callers must handle a field that is not found.
     */
    Field findField(Object instance, String name) throws NoSuchFieldException;
}
