package com.youku.usercenter.passport.data;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A change to the account's data (its mobile or nickname), with the verification code that
 * confirms it.
 */
public class PassportData {

    /** Why a verification code is sent. */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"login", "register", "family_invite", "add_mobile", "verify_device", "pay", "kaleido"})
    public @interface BizType {
    }

    public String mYtid;
    /** The new value. */
    public String mData;
    /** "mobile" or "nickname". */
    public String mDataType;
    /** "add" or "modify". */
    public String mModifyType;
    public String mRegion;
    public String mVerifyCode;
    /** "mobileCode" or "voiceCode". */
    public String mSendCodeType;
}
