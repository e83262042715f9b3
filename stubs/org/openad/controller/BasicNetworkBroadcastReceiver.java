// Stands in for the openad library's connectivity receiver: tells its controller of each change.
package org.openad.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BasicNetworkBroadcastReceiver extends BroadcastReceiver {
    private final BasicNetworkController controller;

    public BasicNetworkBroadcastReceiver(BasicNetworkController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.onNetworkChanged();
    }
}
