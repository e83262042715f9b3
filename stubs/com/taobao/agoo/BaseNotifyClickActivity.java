// Stand-in for the Agoo push SDK's notification-click screen (push not rebuilt; outside code, not served by
// any registry): hands the starting intent to c() when it carries a message "body", else null.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseNotifyClickActivity extends Activity {

    /** Handles the clicked message, or null when the intent holds none. */
    public abstract void c(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        c(intent != null && intent.hasExtra("body") ? intent : null);
    }
}
