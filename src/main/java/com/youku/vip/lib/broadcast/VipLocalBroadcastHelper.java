/*
 * Declares a callback type for local broadcasts that carries an action name, a request code and a
 * Bundle payload.
 */
package com.youku.vip.lib.broadcast;

import android.os.Bundle;

public class VipLocalBroadcastHelper {

    public interface VipBroadcasterListener {
        void onReceive(String actionName, int requestCode, Bundle data);

    }
}
