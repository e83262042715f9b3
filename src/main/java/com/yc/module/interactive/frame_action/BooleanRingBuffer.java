/*
 * Fixed-size ring of boolean flags keeping the most recent capacity pushes. push advances count
 * and writes at count % capacity. Once count reaches capacity, get reads oldest-first relative to
 * the last write; before that it indexes the array directly. size must be at least 1, since every
 * index is taken modulo capacity.
 */
package com.yc.module.interactive.frame_action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BooleanRingBuffer {
    private static transient IpChange $ipChange;
    private final int capacity;
    private final int maxCount;
    private int count;
    private int lastIndex = -1;
    private final boolean[] slots;

    public BooleanRingBuffer(int size) {
        this.capacity = size;
        this.maxCount = this.capacity - 1;
        this.slots = new boolean[size];
    }

    public final boolean isFull() {
        if (AndroidInstantRuntime.support($ipChange, "26048")) {
            return (Boolean) $ipChange.ipc$dispatch("26048", new Object[]{this});
        }
        // True once count >= capacity. The wrap in push keeps count >= capacity, so it stays true.
        return this.count > this.maxCount;
    }

    public void push(boolean elem) {
        if (AndroidInstantRuntime.support($ipChange, "26041")) {
            $ipChange.ipc$dispatch("26041", new Object[]{this, elem});
        } else {
            // 计数即将溢出时回绕，保持下标位置不变
            if (this.count == Integer.MAX_VALUE) {
                // Keeps the same remainder, so the write position continues unchanged. With
                // capacity 3, Integer.MAX_VALUE % 3 is 1, so count becomes 4 and the next push
                // writes index 2, as an unwrapped count would.
                this.count = this.count % capacity + capacity;
            }
            count++;
            lastIndex = count % capacity;
            slots[lastIndex] = elem;
        }
    }

    public boolean get(int index) {
        if (AndroidInstantRuntime.support($ipChange, "26043")) {
            return (Boolean) $ipChange.ipc$dispatch("26043", new Object[]{this, index});
        } else if (isFull()) {
            // Example with capacity 3 after pushes a, b, c: lastIndex is 0, so get(0) reads slot
            // 1, which holds a, the oldest.
            return slots[(lastIndex + index + 1) % capacity];
        } else {
            return slots[index];
        }
    }
}
