/*
 * Groups the public speech-recognition contracts: recorder control with its event listener for
 * volume and recognized text, and an availability observer with its listener.
 */
package com.yunos.tvhelper.asr.api;

public class AsrPublic {
    public interface IASR {
        void setListener(IAsrListener listener);

        void startRecord();

        void stopRecord();

        void cancelRecord();
    }

    public interface IAsrListener {
        void onStartRecord();

        void onStopRecord();

        void onRecordVolume(int zeroToHundred);

        void onRecognized(String result);
    }

    public interface IAsrObserver {
        boolean isAvailable();

        void registerAvailListener(IAsrAvailListener listener);

        void unregisterAvailListenerIf(IAsrAvailListener listener);
    }

    public interface IAsrAvailListener {
        void onAsrAvailable();

        void onAsrUnavailable();
    }

    /**
     * Top of the zeroToHundred range named in IAsrListener.onRecordVolume.
     */
    public static final int ASR_MAX_VOLUME = 100;
}
