/*
 * Adapts the passport ICallback to a remote ICallback by sending both success and failure through
 * onResult as a code and a message. The message is the whole result serialized with fastjson; if
 * that call throws, the remote callback is called again with the plain result message. A null
 * result is reported as code -101 with a fixed retry message, and nothing is sent when no remote
 * callback was given.
 */
package com.youku.usercenter.passport.callback;

import com.alibaba.fastjson.JSON;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.result.AbsResult;

public class RemoteCallback<T extends AbsResult> implements ICallback<T> {

    com.youku.usercenter.passport.remote.ICallback mCallback;

    private static final String TAG = "YKLogin" + "." + "RemoteCallback";

    public RemoteCallback(com.youku.usercenter.passport.remote.ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onFailure(T result) {
        onResult(result);

    }


    private void onResult(T result) {
        if (mCallback == null) {
            return;
        }
        try {
            if (result != null) {
                int code = result.getResultCode();
                String msg = result.getResultMsg();

                result.setResultMsg(msg);
                try {
                    mCallback.onResult(code, JSON.toJSONString(result));
                } catch (Throwable e) {
                    e.printStackTrace();
                    mCallback.onResult(code, result.getResultMsg());
                }

            } else {
                mCallback.onResult(-101, "系统开小差，请重试");
            }
        } catch (Exception e) {
            // Catches failures from the fallback delivery as well, logging instead of throwing to
            // the caller.
            AdapterForTLog.loge(TAG, "onResult dump",e);
        }
    }
}
