/*
 * Initialization stages, declared as idle, then blocking start and finish, then non-blocking start
 * and finish.
 */
package com.dalroria.android.init.task;

public enum InitState {
    IDLE,
    START_BLOCK,
    FIN_BLOCK,
    START_NON_BLOCK,
    FIN_NON_BLOCK
}
