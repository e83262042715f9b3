/*
 * Host services the plugin calls for login state, a reward dialog with continue and exit
 * callbacks, and a flag check.
 */
package com.youku.disneyplugin;

import android.app.Activity;

public interface IDisney {
    boolean isLogin();
    void showRewardDialog(Activity context, String alert, int count, int myCount,
                          int countDownTime, Runnable onContinue, Runnable onExit);
    boolean isXXYK();
}
