/*
 * Receives the outcome of a share: cancelled, completed, or failed with a ShareError.
 */
package com.yc.sdk.business.share;

public interface ShareCallback
{
    void onCancel();

    void onComplete();

    void onError(ShareError error);
}
