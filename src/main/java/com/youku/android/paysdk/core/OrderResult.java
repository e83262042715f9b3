/*
 * Immutable order state held and logged by PayCoreManager.dispatchOrderResult. The one- and
 * two-argument constructors leave code and message null, and response too unless given.
 */
package com.youku.android.paysdk.core;

/**
 * State of an order: being created, created or refused, being checked, paid or not.
 */
public class OrderResult {

    public enum OrderState {
        REQUESTING,
        REQUEST_SUCCESS,
        REQUEST_FAILED,
        CHECKING,
        SUCCESS,
        FAILED
    }

    public final OrderState state;
    public final String code;
    public final String message;
    /**
     * Typed Object so that any answer type fits; toString prints state, code and message but never
     * this.
     */
    public final Object response;

    public OrderResult(OrderState state) {
        this(state, null, null, null);
    }

    public OrderResult(OrderState state, Object response) {
        this(state, null, null, response);
    }

    public OrderResult(OrderState state, String code, String message, Object response) {
        this.state = state;
        this.code = code;
        this.message = message;
        this.response = response;
    }

    @Override
    public String toString() {
        return "OrderResult{" + state + ", code=" + code + ", message=" + message + "}";
    }
}
