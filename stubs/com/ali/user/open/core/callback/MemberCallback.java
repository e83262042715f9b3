// Stand-in for the Alibaba member SDK's result callback (outside code, not served by any registry).
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String message);
}
