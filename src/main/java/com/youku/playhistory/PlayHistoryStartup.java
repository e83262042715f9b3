/*
 * Holds package-private startup hooks: init, called from PlayHistoryManager.init, and warmUp, both
 * with empty bodies.
 */
package com.youku.playhistory;

import android.content.Context;

import androidx.annotation.WorkerThread;

final class PlayHistoryStartup {

    @WorkerThread
    static void warmUp(Context context) {
        //do nothing
    }

    static void init(Context context) {
        //do nothing
    }
}
