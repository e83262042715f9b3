/*
 * Defines a generic pool contract: acquire an object, release it back with a boolean result, and
 * shut the pool down.
 */
package com.taobao.android.utils.pools;

import com.android.alibaba.ip.runtime.IpChange;

public final class Pools {
    public static transient volatile IpChange $ipChange;

    public interface Pool<T> {
        T acquire();

        boolean release(T t);

        void shutdown();
    }
}
