/*
 * Initializes PlayHistoryManager when the service is created, then stops itself immediately;
 * binding is refused because onBind returns null.
 */
package com.youku.playhistory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StarterService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PlayHistoryManager.init(this);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
