package com.youku.arch.apm.core;

/**
 * Optional capability for jobs. APM.idle calls it on each registered job that implements it.
 */
public interface ApmOnIdle {
    /**
     * Description: Idle processing
     */
    public void idle();
}
