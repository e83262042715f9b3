/*
 * Passes traversal straight through to a wrapped iterator and sends remove() to a backing
 * collection. next() records the element it returns, and remove() calls source.remove on that
 * value, so removal works even when the wrapped iterator is a copy-on-write snapshot that rejects
 * remove(). The snapshot is not changed and keeps yielding its original elements.
 */
package com.yc.foundation.framework.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Iterator;

public class WriteThroughIterator<T> implements Iterator<T> {
    private final Iterator<T> delegate;
    private final Collection  source;
    /**
     * Overwritten by each next() and read by remove(), which does not clear it.
     */
    private T                 lastReturned;

    public static <T> Iterator<T> wrap(Iterator<T> iterator, Collection src) {
        if(AndroidInstantRuntime.support($ipChange,"1386")){
            return (Iterator<T>)$ipChange.ipc$dispatch("1386",new Object[]{iterator,src});
        }
        return new WriteThroughIterator<T>(iterator, src);
    }

    public WriteThroughIterator(Iterator<T> iterator, Collection src) {
        this.delegate = iterator;
        this.source = src;
    }

    @Override
    public boolean hasNext() {
        if(AndroidInstantRuntime.support($ipChange,"1388")){
            return (boolean)$ipChange.ipc$dispatch("1388",new Object[]{this});
        }
        return delegate.hasNext();
    }

    @Override
    public T next() {
        if(AndroidInstantRuntime.support($ipChange,"1390")){
            return (T)$ipChange.ipc$dispatch("1390",new Object[]{this});
        }
        lastReturned = delegate.next();
        return lastReturned;
    }

    @Override
    public void remove() {
        if(AndroidInstantRuntime.support($ipChange,"1392")){
            $ipChange.ipc$dispatch("1392",new Object[]{this});
            return;
        }
        // Removal is by value, so in a list the first equal element goes, not necessarily the one
        // just returned: iterating [a, b, a] and calling remove() at the second a deletes index 0,
        // leaving [b, a].
        source.remove(lastReturned);
    }

    private static transient IpChange $ipChange;
}
