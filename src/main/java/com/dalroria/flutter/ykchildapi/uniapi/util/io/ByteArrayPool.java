/*
 * Tracks how many pooled bytes are held, with byte-array lists stored per key in an LRU cache of
 * at most 12 keys. When the cache evicts or replaces a list, it subtracts that list's bytes from
 * currentSize. It treats the key as the length of each array in the list. currentSize is shared
 * between the cache callback and the pool and is only changed while holding lock.
 */
package com.dalroria.flutter.ykchildapi.uniapi.util.io;

import androidx.collection.LruCache;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 内存对象池
 *
 */
public class ByteArrayPool {
    /**
     * LruCache's default sizeOf counts each entry as 1, so 12 means twelve distinct keys, not
     * twelve arrays or bytes.
     */
    private final BytePool pool = new BytePool(12);
    private final Object lock = new Object();
    private final AtomicBoolean released = new AtomicBoolean(false);
    private final int maxSize;
    /**
     * Running byte total of the pooled arrays, read and written only under lock.
     */
    private int currentSize = 0;

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 并发链表
     *
     * @param <T>
     */
    public class ConcurrentLinkedList<T> extends LinkedList<T> {

        /**
         * Private, so only ByteArrayPool's own code can create these lists.
         */
        private ConcurrentLinkedList() {
        }

        @Override
        public T poll() {
            // poll and offer lock on the list itself, so calls to these two from different threads
            // run one at a time.
            synchronized(this) {
                return super.poll();
            }
        }

        @Override
        public boolean offer(T o) {
            synchronized(this) {
                return super.offer(o);
            }
        }
    }

    /**
     * 字节对象池
     */
    public class BytePool extends LruCache<Integer, LinkedList<byte[]>> {

        private BytePool(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, LinkedList<byte[]> oldValue, LinkedList<byte[]> newValue) {
            releaseEntry(evicted, key, oldValue, newValue);
        }

        // Subtracts the bytes held by a removed entry from the pooled size
        protected void releaseEntry(boolean evicted, Integer key, LinkedList<byte[]> oldValue, LinkedList<byte[]> newValue) {
            synchronized(lock) {
                // Subtracts for evictions and replacements only; a plain remove (not evicted, no
                // new value) leaves currentSize unchanged.
                if(evicted || newValue != null) {
                    // Example: key 1024 holding 3 arrays lowers currentSize by 3072.
                    currentSize = currentSize - key * oldValue.size();
                }
            }
        }

    }
}
