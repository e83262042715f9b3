/*
 * A singleton that records main-thread messages which take too long, to help explain ANRs. start()
 * installs a MessageLogger as the main Looper's printer. MessageLogger forwards slow messages to a
 * MessageHandler on a background thread, which stores them in MessageMonitor. getMessage() joins
 * the monitor's dump with a dump of the main looper's queue. Configure with the setters before
 * start() and before MessageMonitor is first used.
 */
package com.alibaba.anrdoctor;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.alibaba.anrdoctor.message.MessageHandler;
import com.alibaba.anrdoctor.message.MessageLogger;
import com.alibaba.anrdoctor.message.MessageMonitor;
import com.alibaba.anrdoctor.looper.LooperDumper;

public class AnrDoctor {

    /**
     * Read only once, when MessageRing is created during the first use of MessageMonitor, so later
     * changes have no effect.
     */
    public int recordCount = 64;
    /**
     * Per-window time budget in milliseconds, read on each canAccept call, so changes take effect
     * immediately.
     */
    public int MAX_TIME = 300;

    private boolean enabled = true;

    private Context mContext;

    private static class SingletonHolder {
        private static final AnrDoctor INSTANCE = new AnrDoctor();
    }

    public AnrDoctor setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public AnrDoctor setRecordCount(int count) {
        this.recordCount = count;
        return this;
    }

    public AnrDoctor setMaxTime(int maxTime) {
        this.MAX_TIME = maxTime;
        return this;
    }

    public void start() {
        Log.e("AnrDoctor", "start anr msg recorder");
        if (!enabled) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("msgrecord");
        handlerThread.start();

        MessageHandler messageHandler = new MessageHandler(handlerThread.getLooper());
        MessageLogger messageLogger = new MessageLogger(messageHandler);
        // Each dispatched message now makes the main thread call MessageLogger.println before and
        // after it runs. Calling start again adds another thread and replaces the printer.
        Looper.getMainLooper().setMessageLogging(messageLogger);
    }

    public String getMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MessageMonitor.getInstance().dump());
        // mContext must be set through setContext first, because LooperDumper calls getMainLooper
        // on it.
        LooperDumper.appendLooperMsg(mContext, stringBuilder);
        return stringBuilder.toString();
    }

    public static AnrDoctor getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
