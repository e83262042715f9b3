/*
 * Login-state contract; WrapMtop.executeIfLoggedIn asks isLogin() before sending.
 */
package com.yc.foundation.framework.interfaces;

public interface ILogin {

    boolean isPassportInit();
    /**
     * 是否已经登录
     * @return  true:已登录
     * */
    boolean isLogin();
}
