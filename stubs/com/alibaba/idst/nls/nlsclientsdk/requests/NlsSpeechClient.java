// Stand-in for the NLS speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.alibaba.idst.nls.nlsclientsdk.requests;

import com.alibaba.idst.nls.nlsclientsdk.requests.Synthesizer.SpeechSynthesizer;
import com.alibaba.idst.nls.nlsclientsdk.requests.Synthesizer.SpeechSynthesizerCallback;
import com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorder;
import com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorderCallback;

/** The speech service client; makes synthesizers and recognizers. */
public class NlsSpeechClient {
    private final String url;
    private final String token;

    public NlsSpeechClient(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public SpeechSynthesizer createSpeechSynthesizer(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }

    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }
}
