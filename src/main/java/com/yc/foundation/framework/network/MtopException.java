/*
 * A BaseException that also records the api of the failed Mtop call. getApi() returns it, and
 * toString() appends it after the code and message, as in [MtopException] code:C message:M api:A.
 */
package com.yc.foundation.framework.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MtopException extends BaseException {
    protected String mApi;


    public MtopException(String api, String code, String message, Exception exception) {
        super(code, message, exception);
        mApi = api;
    }

    public MtopException(String api, String code, String message) {
        // With no cause given, a new Throwable is stored as the cause, so getCause() is not null
        // here.
        super(code, message, new Throwable());
        mApi = api;
    }

    public String getApi() {
        if (AndroidInstantRuntime.support($ipChange, "2111")) {
            return (String) $ipChange.ipc$dispatch("2111", new Object[]{this});
        }
        return mApi;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "2113")) {
            return (String) $ipChange.ipc$dispatch("2113", new Object[]{this});
        }
        return super.toString() + " api:" + mApi;
    }

    private static transient IpChange $ipChange;
}
