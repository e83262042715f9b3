/*
 * Holds a checked exception whose message joins an actual count and a target count with a bar.
 */
package com.dalroria.android.playback.download.v2;

public class DataStore {

    static class SyncStateException extends Exception {

        public SyncStateException(int actualCount, int targetCount) {
            super(actualCount + "|" + targetCount);
        }
    }

}
