// Stand-in for the Agoo push SDK's message service (push not rebuilt; outside code, not served by any registry):
// no push channel delivers here, so only an intent sent to the service with a message "body" reaches b().
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaobaoBaseIntentService extends Service {

    /** Handles one message; the intent carries its "id" and "body". */
    protected abstract void b(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("body")) {
            b(this, intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
