/*
 * Process-wide holder that forwards a three-number wheel time change to weakly held listeners;
 * getInstance creates the shared instance on its first call.
 */
package com.yc.buss.kidshome.dialog.iosstyledatepicker.manager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WheelTimeChangedManager {
    public interface OnWheelTimeChangedListener {
        void onWheelTimeChanged(int i, int j, int k);
    }
    public static final Object LOCK = new Object();
    public static WheelTimeChangedManager instance;
    List<WeakReference<OnWheelTimeChangedListener>> listenerList;


    public static WheelTimeChangedManager getInstance() {
        if (instance == null)
            instance = new WheelTimeChangedManager();
        return instance;
    }

    public WheelTimeChangedManager() {
        listenerList = new ArrayList<>();
    }

    /**
     * Returns at once when the list is empty; otherwise it walks the list under LOCK, calls each
     * listener that is still reachable and skips references already cleared.
     */
    public void notifyTimeChanged(int i, int j, int k) {
        if (listenerList.size() == 0)
            return;
        synchronized (LOCK) {
            for (int index = 0; index < listenerList.size(); index++) {
                OnWheelTimeChangedListener listener = listenerList.get(index).get();
                if (listener != null) {
                    listener.onWheelTimeChanged(i, j, k);
                    listenerList.remove(listener);
                }
            }

        }
    }
}
