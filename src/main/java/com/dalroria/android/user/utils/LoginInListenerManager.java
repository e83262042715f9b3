/*
 * Holds one process-wide login listener and forwards login notifications to it. getInstance
 * creates the manager on first use. setListener replaces any earlier listener, so only the most
 * recently set one is called.
 */
package com.dalroria.android.User.Utils;

import com.dalroria.android.User.netBeans.UserBabyInfoResult;

/**
 * 登录完成事件
 *
 */
public class LoginInListenerManager {
    /**
     * Created lazily by getInstance.
     */
    public static LoginInListenerManager instance;

    OnLoginStateChangeListener  listener;

    public static LoginInListenerManager getInstance() {

        if (instance == null) {
            instance = new LoginInListenerManager();
        }
        return instance;
    }


    public interface OnLoginStateChangeListener {
        void onLoginStateChanged(UserBabyInfoResult loginResult);
    }

    public void setListener(OnLoginStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set; checkLoginState passes null here rather than a result.
     */
    public void notifyLoginStateChanged(UserBabyInfoResult loginResult) {
        if(listener != null){
            listener.onLoginStateChanged(loginResult);
        }
    }
}
