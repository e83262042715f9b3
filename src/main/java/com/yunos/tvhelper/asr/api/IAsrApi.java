package com.yunos.tvhelper.asr.api;

/**
 * Speech input sent to the connected device: whether it is available, and the recorder.
 */
public interface IAsrApi {

    boolean isAsrAvailable();

    AsrPublic.IASR asr();
}
