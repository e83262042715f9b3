/*
 * Keeps the most recent string events in a fixed-size circular array held as one process-wide
 * instance, and joins them newest first with commas. All access goes through synchronized methods,
 * so adds and joins from different threads do not interleave.
 */
package com.youku.smartpaysdk.util;

public class EventRingBuffer {
    private static EventRingBuffer instance;

    private final String[] buffer;
    private final int capacity;
    private int head;
    private int size;

    // 私有构造函数，确保单例模式
    private EventRingBuffer(int capacity) {
        this.buffer = new String[capacity];
        this.capacity = capacity;
        this.head = 0;
        this.size = 0;
    }

    // 获取单例实例
    public static synchronized EventRingBuffer getInstance(int capacity) {
        if (instance == null) {
            instance = new EventRingBuffer(capacity);
        }
        return instance;
    }

    public static synchronized EventRingBuffer getDefaultInstance() {
        if (instance == null) {
            instance = new EventRingBuffer(70);
        }
        return instance;
    }

    // 添加字符串到环形缓冲区
    public synchronized void addEvent(String event) {
        if(event == null) {
            return;
        }

        if (size < capacity) {
            buffer[head] = event;
            size++;
        } else {
            buffer[head] = event;
        }

        head = (head + 1) % capacity;
    }

    // 使用逗号连接后返回所有事件字符串
    public synchronized String joinEvents() {
        if (size == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int actualIndex = (head - 1 - i + capacity) % capacity;
            sb.append(buffer[actualIndex]);
            if (i < size - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

}
