/*
 * Test activity that sets its content view to the aaaaa layout five seconds after creation, and
 * answers the base class's page-name, SPM and page-args hooks with empty strings and null.
 */
package com.dalroria.android;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.yc.sdk.base.activity.ChildBaseActivity;

import java.util.HashMap;

public class ChildTestXXActivity extends ChildBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so the delayed runnable also runs there; until
        // it fires the window has no content view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.aaaaa);
            }
        }, 5000);
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return "";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }
}
