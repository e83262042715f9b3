/*
 * Relays screen-on and screen-off broadcasts to the observer's listeners and only logs other
 * actions; observer must be set before the first broadcast arrives.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenActionReceiver extends BroadcastReceiver
{
    /**
     * Save the owner's object
     */
    ScreenActionObserver observer;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger2.i(observer.tag(), "hit, action: " + intent.getAction());

        if ( Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ){
            // Iterating a copy lets listeners change the list during callbacks; screen-on goes to
            // listeners first to last.
            Object [] listeners = observer.listeners.toArray();
            for (Object l : listeners)
            {
                ((ScreenActionObserver.IScreenActionListener) l).onScreenOn();
            }
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
            Object [] listeners = observer.listeners.toArray();
            // Screen-off runs last to first, the reverse of the screen-on order.
            for (int i = listeners.length - 1; i >=0; i--)
            {
                ((ScreenActionObserver.IScreenActionListener) listeners[i]).onScreenOff();
            }
        }
    }
}
