/*
 * Runs as the main Looper's printer and times each message from its dispatch line to its finish
 * line. Messages lasting over 1 ms are posted to MessageHandler for recording. The static
 * last-dispatch fields are also read by getSummary.
 */
package com.alibaba.anrdoctor.message;

import android.os.Bundle;
import android.os.Message;
import android.util.Printer;

import java.util.Date;

public class MessageLogger implements Printer {

    private MessageHandler handler;

    private static long lastDispatchTime;
    private static String lastExecuteContent = "----";


    public MessageLogger(MessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void println(String x) {
        // The dispatch line updates the shared fields even if the message never finishes, so a
        // stuck message stays visible.
        if (x.startsWith(">>>>> Dispatching to")) {
            lastDispatchTime = System.currentTimeMillis();
            lastExecuteContent = x;
        } else if (x.startsWith("<<<<< Finished to") && lastDispatchTime != 0) {
            long finishTime = System.currentTimeMillis();
            // The check is strictly greater: a 1 ms message is ignored and a 2 ms one is sent.
            if (handler != null && finishTime - lastDispatchTime > 1) {
                Message message = Message.obtain();
                message.what = 110;
                Bundle bundle = new Bundle();
                bundle.putLong("dispatchTime", lastDispatchTime);
                bundle.putLong("finishTime", finishTime);
                // The record stores the finish line's text, not the dispatch line's.
                bundle.putString("executeContent", x);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Describes the most recently dispatched message. When the main thread is stuck, this is the
     * message still running, since its finish line never came.
     */
    public static String getSummary() {
        StringBuilder builder = new StringBuilder();
        builder.append("beginTime:");
        builder.append(new Date(lastDispatchTime).toString());
        builder.append("\n");
        builder.append("keyMsgContent:");
        builder.append(lastExecuteContent);
        builder.append("\n");
        return builder.toString();
    }


}
