/*
 * Thread subclass whose run only calls Thread.run and adds no work of its own.
 */
package com.dalroria.android.Classify;

final class PreDataThread extends Thread {

    @Override
    public void run() {
        super.run();

    }
}
