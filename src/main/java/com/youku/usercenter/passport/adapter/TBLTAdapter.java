/*
 * Copies token, url and needBind from a successful reply into TaobaoTokenResult and calls the
 * callback directly on the current thread; a nonzero code reports failure. Any exception while
 * reading the reply or inside the callback is reported as failure code -101.
 */
package com.youku.usercenter.passport.adapter;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.TaobaoTokenResult;
import com.youku.usercenter.passport.util.Logger;

import org.json.JSONObject;

/**
 *  获取本地登录token
 *
 */
public class TBLTAdapter extends AbsRequestAdapter<TaobaoTokenResult, ICallback<TaobaoTokenResult>> {

    public TBLTAdapter(ICallback<TaobaoTokenResult> callback, TaobaoTokenResult result) {
        super(callback, result);
    }

    @Override
    public void onSuccess(int resultCode, String resultMsg, JSONObject result) {
        try {
            // Code and message are set before branching, so both callbacks see them.
            mResult.setResultCode(resultCode);
            mResult.setResultMsg(resultMsg);
            if (resultCode == 0) {
                ((TaobaoTokenResult) mResult).mToken = result.optString("token");
                ((TaobaoTokenResult) mResult).mUrl = result.optString("url");
                ((TaobaoTokenResult) mResult).mNeedBind = result.optBoolean("needBind");
                mCallback.onSuccess(mResult);
            } else {
                mCallback.onFailure(mResult);
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            // This is also reached when mCallback.onSuccess itself throws, so the same callback
            // can then get onFailure as well.
            mResult.setResultCode(-101);
            mCallback.onFailure(mResult);
        }
    }
}
