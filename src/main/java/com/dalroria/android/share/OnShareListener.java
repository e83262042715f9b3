/*
 * Callback that receives the activity, platform tag and intent for a share.
 */
package com.dalroria.android.share;

import android.app.Activity;
import android.content.Intent;

interface OnShareListener {
    void onShare(Activity activity, BaseShareActivity.PlatformTag platformTag, Intent intent);
}
