// Stand-in for the image loader's view of an executor's load (outside code, not served by any registry).
package com.taobao.rxm.schedule;

public interface ExecutorStateInspector {

    /** Whether the executor can still start another thread. */
    boolean isNotFull();
}
