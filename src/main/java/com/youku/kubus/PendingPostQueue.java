/*
 * Keeps pending posts in a first-in first-out singly linked list threaded through their next
 * fields. enqueue appends at the tail and wakes waiting threads, while poll and pollWithTimeout
 * remove from the head. Every method synchronizes on the queue.
 */
package com.youku.kubus;

/**
 * 待处理的POST消息队列
 */
final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    /**
     * 把POST加入到队列当中
     */
    synchronized void enqueue(PendingPost postQueue) {
        if (postQueue == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = postQueue;
            tail = postQueue;
        } else if (head == null) {
            tail = head = postQueue;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    /**
     * 从链表的头部取出节点, 然后把head指向下一节点并把该节点返回.
     */
    synchronized PendingPost poll() {
        PendingPost postQueue = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                // Emptying the list must also clear tail, or enqueue would link onto a stale node
                // and leave head null; e.g. after enqueuing A then B, two polls return A then B
                // and leave both ends null.
                tail = null;
            }
        }
        return postQueue;
    }

    /**
     * 队列为空时先等待, 再取出{@link PendingPost}
     *
     * @param maxMillisToWait 最长等待时间
     */
    synchronized PendingPost pollWithTimeout(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits only once, so after a timeout or wake-up the result can still be null; a value
            // of 0 waits until notified.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
