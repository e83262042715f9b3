/*
 * Debug screen for forcing an ANR. It shows a layout with a button that blocks the main thread,
 * but only when the version name has more than three dot-separated parts and the crash debug flag
 * parses as true; otherwise the activity closes at once.
 */
package com.youku;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.alibaba.analytics.utils.t;
import com.dalroria.android.R;

public class ChannelCrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        String versionName = getVersionName();
        String[] versions = versionName.split("\\.");
        if(versions.length > 3 && Boolean.parseBoolean(t.get("debug.com.youku.crash"))){
            findViewById(R.id.anr_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sleeping sixty seconds on the UI thread inside the click handler keeps the
                    // app unresponsive well past the system ANR timeout.
                    try {
                        // 产生ANR Exception
                        Thread.sleep(1000 * 60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            finish();
        }


    }

    public String getVersionName() {
        PackageManager manager = getPackageManager();
        // Stays null when the package lookup fails.
        String versionName = null;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
