// Stand-in for the iFlytek speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.iflytek.cloud;

import android.content.Context;

/** Set-up of the speech service (app id etc.); kept. */
public class SpeechUtility {
    private static SpeechUtility instance;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        instance = new SpeechUtility(params);
        return instance;
    }
}
