/*
 * Declares the one method that turns a RequestInfo into an AdNetworkRequest. By extending
 * IRequestConst, it lets implementations use every request key without qualification.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.net.AdNetworkRequest;

public interface IRequestBuilder extends IRequestConst {
    AdNetworkRequest buildRequest(@NonNull RequestInfo adRequestInfo, boolean isPriRequest);
}
