// Stand-in for the image loader's scheduler interface (outside code, not served by any registry).
package com.taobao.rxm.schedule;

public interface Scheduler {

    void schedule(e_2 action);

    boolean isScheduleMainThread();

    int getQueueSize();

    String getStatus();
}
