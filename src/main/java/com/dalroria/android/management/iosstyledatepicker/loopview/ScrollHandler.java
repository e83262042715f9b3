package com.dalroria.android.management.iosstyledatepicker.loopview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread what the scroll tasks ask for from the executor thread: a redraw, the
 * snap to the nearest item after a fling, and the selection report once the wheel rests.
 */
final class ScrollHandler extends Handler {
    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SNAP = 2000;
    static final int WHAT_SELECTED = 3000;

    private final LoopView loopView;

    ScrollHandler(LoopView loopView) {
        super(Looper.getMainLooper());
        this.loopView = loopView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE:
                loopView.invalidate();
                break;
            case WHAT_SNAP:
                loopView.startScroll(LoopView.ACTION.FLING);
                break;
            case WHAT_SELECTED:
                loopView.notifySelectedDelayed();
                break;
        }
    }
}
