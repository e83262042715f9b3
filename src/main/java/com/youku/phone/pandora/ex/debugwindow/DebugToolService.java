/*
 * Background service that turns the UT viewer on or off on request, then stops itself in the same
 * call. Starting creates or reuses a shared static monitor, starts it, registers a tagged
 * float-page config and hands the monitor to the page found under that tag. Stopping halts the
 * monitor and clears every UTFloatWindowManager balloon and panel, and because it is static it can
 * be called without a running service.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.a_2;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.youku.phone.pandora.ex.utviewer.UTFloatWindowManager;
import com.youku.phone.pandora.ex.utviewer.UTPluginMonitor;

public class DebugToolService extends Service {
    /**
     * Static so it outlives each short-lived service instance: a later start reuses it and the
     * static stopUtViewer can reach it.
     */
    private static UTPluginMonitor monitor;
    public DebugToolService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only this action does any work, and an intent with another action just falls through to
        // stopSelf.
        if ("com.youku.phone.tools.UTViewer".equals(intent.getAction())) {
            // A missing "start" extra defaults to false, so such an intent stops the viewer.
            boolean start = intent.getBooleanExtra("start", false);
            if(start){
                startUtViewer();
            }else {
                stopUtViewer();
            }

        }

        // The service does all its work inside this call and then ends, and START_NOT_STICKY keeps
        // the system from restarting it afterwards.
        stopSelf();
        return START_NOT_STICKY;
    }

    private void startUtViewer(){
        Context context = getApplicationContext();
        // Built with the application context, so the static reference does not hold on to this
        // service instance.
        if (monitor == null) {
            monitor = new UTPluginMonitor(context);
        }


        monitor.start();
        b_2 floatPageConfig = new b_2(UtListFloatPage.class);
        floatPageConfig.mode = 1;
        floatPageConfig.tag = "cat_ut_list_tag";
        a_2.a().a(floatPageConfig);

        // The lookup must come after the config is passed to a_2.a().a, because it searches by the
        // tag set just above. If it finds nothing or a different page type, no monitor is
        // attached.
        UtListFloatPage utListFloatPage = findUtListPage();
        if (utListFloatPage != null) {
            utListFloatPage.setUTPluginMonitor(monitor);
        }
    }

    private  UtListFloatPage findUtListPage() {
        BaseFloatPage baseFloatPage = a_2.a().a("cat_ut_list_tag");
        if (baseFloatPage != null && baseFloatPage instanceof UtListFloatPage) {
            return (UtListFloatPage) baseFloatPage;
        }

        return null;
    }

    public static void stopUtViewer(){
        if(monitor != null) {
            monitor.stop();
        }
        // These cleanup calls run even when monitor was never created.
        UTFloatWindowManager.clearDataBalloons();
        UTFloatWindowManager.hideDetailPanel();
        UTFloatWindowManager.hideListPanel();
        UTFloatWindowManager.hideCheckBalloon();
    }
}
