/*
 * Declares the screen on/off listener interface and holds the listener list that
 * ScreenActionReceiver calls on screen broadcasts.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.util.LinkedList;

public class ScreenActionObserver
{
    public interface IScreenActionListener
    {
        void onScreenOn();

        void onScreenOff();
    }

    /**
     * Save all listener
     */
    LinkedList<IScreenActionListener> listeners;

    final String tag()
    {
        return Logger2.tagOf(this);
    }
}
