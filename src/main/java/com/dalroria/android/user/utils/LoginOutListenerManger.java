/*
 * Keeps weakly referenced logout listeners and delivers one logout notification to each. Delivery
 * runs under the shared static lock. A listener is removed from the list as soon as it has been
 * called, so each registration fires at most once.
 */
package com.dalroria.android.User.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 登出完成事件
 *
 */
public class LoginOutListenerManger {
    public static LoginOutListenerManger instance;
    public final static  Object lock = new Object();
    /**
     * Weak references do not keep listeners alive; an entry whose listener has been collected is
     * skipped and stays in the list.
     */
    List<WeakReference<LoginOutListenerManger.OnLoginOutStateChangeListener>> listeners = new ArrayList<WeakReference<LoginOutListenerManger.OnLoginOutStateChangeListener>>();

    public static LoginOutListenerManger getInstance() {

        if(instance == null){
            instance = new LoginOutListenerManger();
        }
        return instance;
    }


    public interface OnLoginOutStateChangeListener {
        void onLoginOutStateChanged(boolean loginResult);
    }

    /**
     * The empty check runs before taking the lock, so an empty list returns without locking.
     */
    public void notifyLoginOutStateChanged(boolean loginResult) {
        if(listeners.size()==0) {
            return;
        }
        synchronized (lock){
            for (int i = 0; i < listeners.size(); i++) {
                LoginOutListenerManger.OnLoginOutStateChangeListener listener = listeners.get(i).get();
                if (listener != null) {
                    listener.onLoginOutStateChanged(loginResult);
                    // Removing at i and then decrementing keeps the index on the element that
                    // shifted into slot i, so no entry is skipped.
                    listeners.remove(i--);
                }
            }
        }
    }
}
