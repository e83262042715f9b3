package com.youku.usercenter.passport.api;

import android.os.RemoteException;
import android.text.TextUtils;

import com.youku.passport.result.AbsResult;
import com.youku.passport.util.TypeUtil;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.remote.ICallback;

import org.json.JSONObject;

/**
 * Turns the service's (code, message) answer into the result type the caller's callback
 * declares: on success the message is that result as JSON, on failure the error text.
 */
class RemoteAdapter<T extends AbsResult> extends ICallback.Stub {

    private final IRequestCallback<T> mCallback;

    RemoteAdapter(IRequestCallback<T> callback) {
        mCallback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int code, String message) throws RemoteException {
        if (mCallback == null) {
            return;
        }
        T result = (T) TypeUtil.initResult(mCallback, IRequestCallback.class);
        if (result == null) {
            return;
        }
        result.setResultCode(code);
        if (code == Passport.SUCCESS) {
            try {
                if (!TextUtils.isEmpty(message)) {
                    result.parseFrom(new JSONObject(message));
                }
            } catch (Exception e) {
                result.setResultMsg(message);
            }
            mCallback.onSuccess(result);
        } else {
            result.setResultMsg(message);
            mCallback.onFailure(result);
        }
    }
}
