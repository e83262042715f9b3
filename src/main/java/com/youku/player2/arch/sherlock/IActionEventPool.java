/*
 * Contract for queuing action events, checking results and releasing the pool.
 */
package com.youku.player2.arch.sherlock;

public interface IActionEventPool {

    void enqueue(ActionEvent2 event);

    void checkResult(ActionResult result);

    void release();
}
