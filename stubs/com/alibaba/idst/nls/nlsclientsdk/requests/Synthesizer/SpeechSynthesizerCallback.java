// Stand-in for the NLS speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.alibaba.idst.nls.nlsclientsdk.requests.Synthesizer;

public interface SpeechSynthesizerCallback {
    void onSynthesisStarted();

    void onSynthesisCompleted(String msg, int code);

    void onBinaryReceived(byte[] data, int code);

    void onChannelClosed(String msg, int code);

    void onTaskFailed(String msg, int code);
}
