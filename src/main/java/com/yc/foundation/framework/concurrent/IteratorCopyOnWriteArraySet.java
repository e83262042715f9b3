/*
 * The CopyOnWriteArraySet counterpart of the list wrapper: iterator() hands the parent's snapshot
 * iterator to WriteThroughIterator with this set as the source, so remove() during iteration
 * deletes the element from the set instead of being rejected.
 */
package com.yc.foundation.framework.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class IteratorCopyOnWriteArraySet<T> extends CopyOnWriteArraySet<T> {
    public IteratorCopyOnWriteArraySet(){
        super();
    }

    public IteratorCopyOnWriteArraySet(Collection<? extends T> c) {
        super(c);
    }

    @Override
    public Iterator<T> iterator() {
        if(AndroidInstantRuntime.support($ipChange,"1381")){
            return (Iterator<T>)$ipChange.ipc$dispatch("1381",new Object[]{this});
        }
        return WriteThroughIterator.wrap(super.iterator(), this);
    }

    private static transient IpChange $ipChange;
}
