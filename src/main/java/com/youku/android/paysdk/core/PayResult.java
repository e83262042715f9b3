/*
 * Immutable record of one payment step, which PayCoreManager stores and logs through
 * dispatchResult. Each public constructor sets a different mix: state alone, state with pay data,
 * or state with a code and message. Fields left out stay null, and code stays 0, so 0 means no
 * code was given.
 */
package com.youku.android.paysdk.core;

import com.youku.android.paysdk.payManager.entity.DoPayData;

/**
 * State of a payment at one step: pulling up the pay channel, waiting for it, or checking the
 * order afterwards.
 */
public class PayResult {

    public enum State {
        INIT,
        PULL_INIT,
        PULL_SUCCESS,
        PULL_FAIL,
        WAITING,
        CHECK_Failed
    }

    public final State state;
    public final DoPayData payData;
    public final int code;
    public final String message;

    public PayResult(State state) {
        this(state, null, 0, null);
    }

    public PayResult(State state, DoPayData payData) {
        this(state, payData, 0, null);
    }

    public PayResult(State state, int code, String message) {
        this(state, null, code, message);
    }

    /**
     * Private, so callers can only build a result that has either pay data or a code and message,
     * never both.
     */
    private PayResult(State state, DoPayData payData, int code, String message) {
        this.state = state;
        this.payData = payData;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PayResult{" + state + ", code=" + code + ", message=" + message + "}";
    }
}
