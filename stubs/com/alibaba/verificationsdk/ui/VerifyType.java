// Stand-in for the captcha verification SDK (sign-in service: never passes) (outside code, not served by any registry).
package com.alibaba.verificationsdk.ui;

public enum VerifyType {
    NOCAPTCHA, SMS, QUESTION
}
