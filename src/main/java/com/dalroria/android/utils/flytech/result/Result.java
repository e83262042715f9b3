package com.dalroria.android.utils.flytech.result;

/**
 * One pronunciation evaluation read from the evaluator's answer.
 */
public class Result {
    /** Total score of the evaluated text. */
    public float gi;
}
