package com.youku.share.sdk.shareinterface;

import android.app.Activity;

/**
 * Shares content from a page.
 */
public interface IShareManager {

    /**
     * Starts sharing info from activity; callback and extra are the caller's own and may be null.
     * Returns whether a share was started.
     */
    boolean share(Activity activity, ShareInfo info, Object callback, Object extra);
}
