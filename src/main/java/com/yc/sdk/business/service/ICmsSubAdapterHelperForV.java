/*
 * Sub-interface of ISubAdapter that adds nothing beyond getViewHolder.
 */
package com.yc.sdk.business.service;

public interface ICmsSubAdapterHelperForV extends ISubAdapter {
}
