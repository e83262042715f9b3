/*
 * Runs on the recorder thread. It turns slow-message notices from MessageLogger, marked with what
 * code 110, into MessageRecords stored in MessageMonitor, which keeps the bookkeeping off the main
 * thread.
 */
package com.alibaba.anrdoctor.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {


    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // 处理慢消息
        if (msg.what == 110) {
            // These bundle keys must match those MessageLogger writes; a missing long reads as 0.
            Bundle data = msg.getData();
            long dispatchTime = data.getLong("dispatchTime");
            long finishTime = data.getLong("finishTime");
            String executeContent = data.getString("executeContent");
            MessageRecord record = new MessageRecord(dispatchTime, finishTime, executeContent);
            MessageMonitor.getInstance().record(record);
        }
    }


}
