package com.dalroria.android.Management.CustomDatePicker.Manager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择
 */

public class WheelTimeChangedManager {

    /**
     * Lazily created shared instance; all registration and notification go through it.
     */
    public static WheelTimeChangedManager instance;
    public static final Object lock = new Object();
    List<WeakReference<OnWheelTimeChangedListener>> listeners = new ArrayList<WeakReference<OnWheelTimeChangedListener>>();

    public static WheelTimeChangedManager getInstance(){
        if (instance==null){
            instance = new WheelTimeChangedManager();
        }
        return instance;
    }

    /**
     * Listeners are held weakly, so one with no other strong reference can be collected and is
     * then dropped at the next notification.
     */
    public void addListener(OnWheelTimeChangedListener l) {

        WeakReference<OnWheelTimeChangedListener> listenerWeakReference = new WeakReference<OnWheelTimeChangedListener>(l);

        synchronized (lock) {
            listeners.add(listenerWeakReference);
        }

    }

    public void notifyTimeChanged(int year, int month, int day) {

        // Nothing registered, so return without taking the lock.
        if (listeners.size() == 0) {
            return;
        }

        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {

                // A null referent means the listener was already collected; that entry is removed.
                OnWheelTimeChangedListener listener = listeners.get(i).get();
                if (listener != null) {
                    listener.onTimeChanged(year, month, day);
                } else {
                    listeners.remove(i);
                    i--;
                }

            }
        }
    }


    public interface OnWheelTimeChangedListener {

        void onTimeChanged(int year, int month, int day);
    }


}
