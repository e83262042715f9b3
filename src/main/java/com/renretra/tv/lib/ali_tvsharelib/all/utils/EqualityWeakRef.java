package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.lang.ref.WeakReference;

/**
 * 自定义相等操作的 WeakReference
 */
public class EqualityWeakRef<T> extends WeakReference<T> {
    public EqualityWeakRef(T r) {
        super(r);
    }

    /**
     * Two references are equal when they are of the same class and their referents are equal by
     * equals(). The reference objects themselves need not be the same.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        EqualityWeakRef<T> rhs = (EqualityWeakRef<T>) o;
        return get().equals(rhs.get());
    }
}
