/*
 * A weak reference whose equality follows its referent's equals, so wrappers of equal objects
 * match as keys in hash-based collections.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.lang.ref.WeakReference;

/**
 * 自定义相等操作的 WeakReference
 */
public class EqualityWeakRef<T> extends WeakReference<T> {
    private final int mHash;

    public EqualityWeakRef(T r) {
        super(r);
        // The hash is fixed at construction, so it stays the same after the referent is collected.
        mHash = (r == null) ? 0 : r.hashCode();
    }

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
        T referent = get();
        // A cleared reference equals nothing but itself.
        return referent != null && referent.equals(rhs.get());
    }

    @Override
    public int hashCode() {
        return mHash;
    }
}
