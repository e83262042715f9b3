/*
 * Appends the main looper's dump to the caller's buffer, one line per printer call. It stops after
 * 500 lines so a long queue cannot inflate the report.
 */
package com.alibaba.anrdoctor.looper;

import android.content.Context;
import android.util.Printer;

public class LooperDumper {

    public static void appendLooperMsg(Context context, StringBuilder stringBuilder) {
        final int MAX_MSG_LINE = 500;
        Printer printer = new Printer() {

            private int count = 0;

            @Override
            public void println(String x) {
                // count keeps increasing past the cap, and every line after the 500th is dropped.
                if (count++ < MAX_MSG_LINE) {
                    stringBuilder.append(x);
                    stringBuilder.append("\n");
                }
            }
        };
        context.getMainLooper().dump(printer, "");
    }

}
