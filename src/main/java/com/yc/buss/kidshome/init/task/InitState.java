/*
 * States marking start and finish of the blocking and non-blocking init phases.
 */
package com.yc.buss.kidshome.init.task;

public enum  InitState {
    IDLE,
    START_BLOCK,
    FIN_BLOCK,
    START_NON_BLOCK,
    FIN_NON_BLOCK;
}
