package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

/**
 * Answer of a passport request.
 */
public interface ICallback<T extends AbsResult> {

    void onSuccess(T result);

    void onFailure(T result);
}
