/*
 * States of startup progress; their ordinal values follow the declaration order.
 */
package com.dalroria.android.init.base;

public enum Stage {
    IDLE,
    START,
    BLOCK_FINISH,
    NON_BLOCK_FINISH;
}
