/*
 * One time window of slow messages: it counts them, sums their durations and remembers the
 * longest. canAccept keeps a window's total within AnrDoctor.MAX_TIME. An empty window takes any
 * record, so a single message longer than the limit still gets its own window.
 */
package com.alibaba.anrdoctor.message;

import com.alibaba.anrdoctor.AnrDoctor;

import java.util.Date;

public class MessageStats {

    private long beginTime = 0;

    private int msgCount = 0;

    private long totalDuration = 0;

    private long keyMsgDuration = 0;

    private String keyMsgContent;

    public boolean canAccept(MessageRecord record) {
        if (record == null) {
            return false;
        }
        if (this.msgCount == 0) {
            return true;
        }
        // With MAX_TIME 300 and a total of 250, a 60 ms record gives 310 and is refused, while a
        // 50 ms record gives exactly 300 and fits.
        long duration = record.finishTime - record.dispatchTime;
        return this.totalDuration + duration <= AnrDoctor.getInstance().MAX_TIME;
    }

    public MessageStats accumulate(MessageRecord record) {
        if (record == null) {
            return this;
        }
        msgCount++;
        long duration = record.finishTime - record.dispatchTime;
        totalDuration += duration;

        // The comparison is strictly greater, so on equal durations the earlier message stays the
        // key one; keyMsgContent is null until a record is added.
        if (duration > keyMsgDuration) {
            keyMsgDuration = duration;
            keyMsgContent = record.content;
        }
        // Zero marks an unset start, so the window's start is the first record's dispatch time.
        if (beginTime == 0) {
            beginTime = record.dispatchTime;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("beginTime:");
        // An empty window prints the epoch start, because beginTime is still 0.
        builder.append(new Date(beginTime).toString());
        builder.append("\n");
        builder.append("msgCount:");
        builder.append(msgCount);
        builder.append("\n");
        builder.append("totalDuration:");
        builder.append(totalDuration);
        builder.append("\n");
        builder.append("keyMsgDuration:");
        builder.append(keyMsgDuration);
        builder.append("\n");
        builder.append("keyMsgContent:");
        builder.append(keyMsgContent);
        builder.append("\n");
        return builder.toString();
    }
}
