/*
 * Holds a typed payload for ICardData implementations, which supply the interface methods.
 */
package com.yc.sdk.base.card;

public abstract class BaseCardData<T> implements ICardData {

    public T data;

    public BaseCardData(T data) {
        this.data = data;
    }
}
