/*
 * Carries an error code, a message and extra detail describing a failed share; all fields are
 * public and mutable.
 */
package com.yc.sdk.business.share;

public class ShareError
{
    public int mErrorCode;
    public String mErrorMessage;
    public String extraInfo;

    public  ShareError(int errCode, String errMsg, String extInfo)
    {
        mErrorMessage = errMsg;
        mErrorCode = errCode;
        extraInfo = extInfo;
    }
}
