package com.dalroria.android.management.iosstyledatepicker.loopview;

/**
 * Told which wheel came to rest on an item.
 */
public interface LoopViewListener {
    void onItemSelected(LoopView loopView);
}
