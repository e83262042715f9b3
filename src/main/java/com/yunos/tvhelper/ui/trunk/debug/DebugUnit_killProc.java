/*
 * Debug panel that kills the app's own process immediately, after 30 seconds or after 120 seconds.
 * Each button removes any pending killRunnable from LegoApp's shared handler before posting it
 * again, so only the latest choice stays scheduled.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;

public class DebugUnit_killProc extends BaseFragment {

    private String tag() {
        return LogEx.tag(this);
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup activityRootView,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debugunit_killproc, activityRootView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view().findViewById(R.id.debug_killproc_now).setOnClickListener(clickListener);
        view().findViewById(R.id.debug_killproc_30s).setOnClickListener(clickListener);
        view().findViewById(R.id.debug_killproc_120s).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!stat().haveView())
                return;

            // Seconds to wait before the kill, chosen by which button was pressed.
            int delaySecond;
            if(R.id.debug_killproc_now == view.getId()) {
                delaySecond = 0;
            }
            else if(R.id.debug_killproc_30s == view.getId()) {
                delaySecond = 30;
            }
            else if(R.id.debug_killproc_120s == view.getId()) {
                delaySecond = 120;
            }
            else {
                AssertEx.check(false);
                delaySecond = -1;
            }

            // Removing first lets a later press replace an earlier one. For example, pressing 120s
            // and then 30s kills 30 seconds after the second press, and the 120 s post is dropped.
            LegoApp.getHandler().removeCallbacks(killRunnable);
            // postDelayed takes milliseconds, so 30 becomes 30000.
            LegoApp.getHandler().postDelayed(killRunnable, delaySecond * 1000);
        }
    };

    private Runnable killRunnable = new Runnable() {
        @Override
        public void run() {
            LogEx.i(tag(), "hit");
            // Kills the process by its own pid. A pending post outlives this panel, because it
            // sits on the app handler and onDestroyView does not remove it.
            Process.killProcess(Process.myPid());
        }
    };

}
