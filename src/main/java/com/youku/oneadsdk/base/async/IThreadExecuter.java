/*
 * Abstraction for handing a Runnable to some executor to run.
 */
package com.youku.oneadsdk.base.async;

public interface IThreadExecuter {

    void submit(Runnable command);
}
