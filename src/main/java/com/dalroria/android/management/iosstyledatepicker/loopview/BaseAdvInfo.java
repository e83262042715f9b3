package com.dalroria.android.management.iosstyledatepicker.loopview;

/**
 * The wheel's run-out after a fling: every 10 ms tick it moves by the speed (px/s) and slows by a
 * tenth; without looping it stops at the first or last item. Once slow, the wheel snaps to the
 * nearest item.
 */
final class BaseAdvInfo implements Runnable {
    private final LoopView loopView;
    private float velocity;

    BaseAdvInfo(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocity = velocityY;
    }

    @Override
    public void run() {
        if (Math.abs(velocity) <= 20 || loopView.items == null) {
            loopView.cancelScheduledScroll();
            loopView.handler.sendEmptyMessage(ScrollHandler.WHAT_SNAP);
            return;
        }
        loopView.scrollOffset -= (int) (velocity * 10 / 1000);
        if (!loopView.loop) {
            float span = loopView.itemSpacingRatio * loopView.itemHeight;
            float top = -loopView.initPosition * span;
            float bottom = (loopView.items.size() - 1 - loopView.initPosition) * span;
            if (loopView.scrollOffset <= top || loopView.scrollOffset >= bottom) {
                loopView.scrollOffset = (int) Math.max(top, Math.min(bottom, loopView.scrollOffset));
                velocity = 0;
            }
        }
        velocity *= 0.9f;
        loopView.handler.sendEmptyMessage(ScrollHandler.WHAT_INVALIDATE);
    }
}
