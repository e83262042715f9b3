/*
 * Plain holder for one slow message: its dispatch and finish times in epoch milliseconds, and the
 * looper's log line.
 */
package com.alibaba.anrdoctor.message;

public class MessageRecord {
    public long dispatchTime;
    public long finishTime;
    public String content;

    public MessageRecord(long dispatchTime, long finishTime, String content) {
        this.dispatchTime = dispatchTime;
        this.finishTime = finishTime;
        this.content = content;
    }

}
