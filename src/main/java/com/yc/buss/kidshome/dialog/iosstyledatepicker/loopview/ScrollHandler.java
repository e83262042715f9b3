/*
 * Turns LoopView scroll messages into view calls: 1000 redraws, 2000 runs a fling smooth scroll,
 * and 3000 reports the selected item, while other codes are ignored. SmoothScrollTask posts 1000
 * on each step and 3000 at the end.
 */
package com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview;

import android.os.Handler;
import android.os.Message;

public final class ScrollHandler extends Handler {
    final LoopView loopView;

    ScrollHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                loopView.invalidate();
                return;

            case 2000:
                loopView.smoothScroll(LoopView.ACTION.FLING);
                return;

            case 3000:
                loopView.onItemSelected();
                return;
        }
    }
}
