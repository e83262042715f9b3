package com.youku.usercenter.passport.adapter;

import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.callback.ICallback;

import org.json.JSONObject;

/**
 * Turns the answer of one passport request into a result for its callback: onSuccess gets the
 * server's code, message and content to fill mResult; onFailure hands on a request that failed.
 */
public abstract class AbsRequestAdapter<R extends AbsResult, C extends ICallback<R>> {

    protected final C mCallback;
    protected final R mResult;

    public AbsRequestAdapter(C callback, R result) {
        mCallback = callback;
        mResult = result;
    }

    public abstract void onSuccess(int resultCode, String resultMsg, JSONObject result) throws Throwable;

    public void onFailure(int resultCode, String resultMsg) {
        mResult.setResultCode(resultCode);
        mResult.setResultMsg(resultMsg);
        if (mCallback != null) {
            mCallback.onFailure(mResult);
        }
    }
}
