package com.dalroria.android.management.iosstyledatepicker.loopview;

/**
 * Moves the wheel by the given distance in steps of a tenth of what is left (at least one pixel)
 * every tick; at the end it stops and has the selection reported.
 */
final class ScrollTask implements Runnable {
    private final LoopView loopView;
    private int remaining;

    ScrollTask(LoopView loopView, int distance) {
        this.loopView = loopView;
        this.remaining = distance;
    }

    @Override
    public void run() {
        if (Math.abs(remaining) <= 1) {
            loopView.scrollOffset += remaining;
            loopView.cancelScheduledScroll();
            loopView.handler.sendEmptyMessage(ScrollHandler.WHAT_SELECTED);
            return;
        }
        int step = (int) (remaining * 0.1f);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        loopView.scrollOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(ScrollHandler.WHAT_INVALIDATE);
    }
}
