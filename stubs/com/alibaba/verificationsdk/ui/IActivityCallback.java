// Stand-in for the captcha verification SDK (sign-in service: never passes) (outside code, not served by any registry).
package com.alibaba.verificationsdk.ui;

import java.util.Map;

/** The captcha's answer: code 1 = passed (with "sessionID"), 0 = failed (with "errorCode"). */
public interface IActivityCallback {
    void onResult(int code, Map<String, String> result);

    void onNotifyBackPressed();
}
