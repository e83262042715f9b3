/*
 * Callback notified when a share starts, succeeds or fails with an error.
 */
package com.youku.share;

public interface ShareCallback {
    void onError(ShareError shareError);

    void onStart();

    void onSuccess();
}
