/*
 * Exposes one arbitrary tag object to whoever holds the adapter.
 */
package com.yc.sdk.base.adapter;

public interface IChildDelegateAdapter {
    Object getTag();
}
