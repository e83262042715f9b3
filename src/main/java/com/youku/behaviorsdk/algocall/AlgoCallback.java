/*
 * Receives one or more algorithm results as varargs in a single onResult call.
 */
package com.youku.behaviorsdk.algocall;

public interface AlgoCallback {
    void onResult(AlgoResult... algoResult);
}
