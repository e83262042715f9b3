/*
 * Init run stages: idle, started, blocking tasks done, non-blocking tasks done.
 */
package com.yc.buss.kidshome.init.base;

public enum Stage {
    IDLE,
    START,

    /**
     * 阻塞任务完成
     */
    BLOCK_FINISH,

    /**
     * 非阻塞任务完成
     */
    NON_BLOCK_FINISH
}
