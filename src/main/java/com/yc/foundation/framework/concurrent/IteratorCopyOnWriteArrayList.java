/*
 * A CopyOnWriteArrayList whose iterators accept remove(). iterator() wraps the parent's snapshot
 * iterator in WriteThroughIterator with this list as the source, so a removal deletes the element
 * from the list itself. The constructors only pass through to the parent, and when
 * AndroidInstantRuntime reports support for the key, iterator() forwards to $ipChange instead.
 */
package com.yc.foundation.framework.concurrent;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class IteratorCopyOnWriteArrayList<T> extends CopyOnWriteArrayList<T> {
    public IteratorCopyOnWriteArrayList() {
        super();
    }

    public IteratorCopyOnWriteArrayList(@NonNull Collection<? extends T> c) {
        super(c);
    }

    public IteratorCopyOnWriteArrayList(@NonNull T[] toCopyIn) {
        super(toCopyIn);
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        if(AndroidInstantRuntime.support($ipChange,"1023")){
            return (Iterator<T>)$ipChange.ipc$dispatch("1023",new Object[]{this});
        }
        return WriteThroughIterator.wrap(super.iterator(), this);
    }

    private static transient IpChange $ipChange;
}
