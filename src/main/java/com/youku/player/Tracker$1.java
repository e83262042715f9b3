package com.youku.player;

final class Tracker$1 extends Thread  {
    @Override
    public void run() {
        // No Runnable is passed to this thread, so run does nothing.
        super.run();
    }
}
