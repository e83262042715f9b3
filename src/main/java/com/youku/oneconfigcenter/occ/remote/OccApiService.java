/*
 * Bound Android service that hands the same OccApiServiceStub binder to every client.
 */
package com.youku.oneconfigcenter.occ.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.youku.oneconfigcenter.util.LogUtil2;

public class OccApiService extends Service {
    private static final String TAG = "OccApiService";
    private OccApiServiceStub stub;
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil2.d(TAG, "onbind");
        // The stub is built on the first bind and returned again on later binds.
        if(stub == null) {
            stub = new OccApiServiceStub();
        }
        return stub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
