/*
 * Bounded circular buffer of MessageStats that keeps one slot empty so that full and empty can be
 * told apart. When full, append overwrites the oldest entry, and toString lists the entries from
 * oldest to newest.
 */
package com.alibaba.anrdoctor.message;

import com.alibaba.anrdoctor.AnrDoctor;

public class MessageRing {

    private int head = 0;
    private int tail = 0;

    /**
     * The spare slot means a recordCount of 64 gives 65 slots holding 64 windows.
     */
    private int bufferSize = AnrDoctor.getInstance().recordCount + 1;

    private MessageStats[] buffer = new MessageStats[bufferSize];

    public boolean isFull() {
        return (tail + 1) % bufferSize == head;
    }

    public boolean isEmpty() {
        return tail == head;
    }

    public void append(MessageStats stats) {
        if (isFull()) {
            // Moving head forward drops the oldest window before tail overwrites its slot.
            head = (head + 1) % bufferSize;
        }
        buffer[tail] = stats;
        tail = (tail + 1) % bufferSize;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (isEmpty()) {
            sb.append("");
        } else if (isFull()) {
            // Walks bufferSize - 1 entries from head, wrapping around the array.
            for (int i = 0; i < buffer.length - 1; i++) {
                int index = (head + i) % bufferSize;
                if (buffer[index] != null) {
                    sb.append(buffer[index].toString());
                    sb.append("\n");
                }
            }
        } else {
            // Before the first wrap head is still 0, and the ring stays full after that, so a
            // straight scan is enough here.
            for (int i = head; i < tail; i++) {
                if (buffer[i] != null) {
                    sb.append(buffer[i].toString());
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }
}
