package com.youku.usercenter.passport.api;

/**
 * Answer of Passport.init and the older bind calls: a code (0 is success) and a message.
 */
public interface IPassportCallBack {

    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
