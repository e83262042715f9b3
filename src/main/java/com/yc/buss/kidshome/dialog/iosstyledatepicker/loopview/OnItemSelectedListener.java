package com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview;

/**
 * Hears which wheel settled on a new item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(LoopView loopView);
}
