/*
 * Lists the two startup phases, split by whether Application onCreate waits.
 */
package com.dalroria.android.init;

public enum InitStage {
    APP_ONCREATE_BLOCK,   //需要阻塞Application的onCreate
    APP_ONCREATE_NON_BLOCK
}
