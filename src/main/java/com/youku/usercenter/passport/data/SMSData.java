package com.youku.usercenter.passport.data;

import java.util.HashMap;

/**
 * What a send-verification-code request carries: the mobile and its region, why the code is asked
 * for (biz type, with any extra keys), and whether it comes as a text or a voice call.
 */
public class SMSData {
    public String mMobile;
    public String mRegion;
    @PassportData.BizType
    public String mBizType;
    public HashMap<String, String> mBizExtData;
    /** "mobileCode" or "voiceCode". */
    public String mCodeType;
    /** "short" asks for the short code form. */
    public String mCodeLength;

    /** The code comes as a voice call. */
    public boolean isVoice() {
        return "voiceCode".equals(mCodeType);
    }
}
