/*
 * Runnable that hands the LoopView itself to its onItemSelectedListener, reporting the current
 * selection.
 */
package com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview;

public final class ItemSelectedRunnable implements Runnable {
    final LoopView loopView;

    ItemSelectedRunnable(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView);
    }
}
