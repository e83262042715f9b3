package com.dalroria.android.management.iosstyledatepicker.loopview;

/**
 * Tells the wheel's listener about the item it rests on (posted once the wheel has stopped).
 */
final class DelayedSelectTask implements Runnable {
    private final LoopView loopView;

    DelayedSelectTask(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void run() {
        if (loopView.listener != null) {
            loopView.listener.onItemSelected(loopView);
        }
    }
}
