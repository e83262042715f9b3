/*
 * Test screen with three buttons, each opening the dub home route with a fixed dubId of 63, 64 or
 * 66 and the same businessId. Each call passes true as the last routing argument. Its tracking
 * hooks report no page name, spm or args.
 */
package com.yc.module.dub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.yc.module.common.R;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.module.route.RouterUtils;

import java.util.HashMap;

public class DubTestActivity extends ChildBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_test);
        // Each button gets its own anonymous listener with a fixed route string, and the three
        // routes differ only in dubId. Adding a case needs a new view id in the layout and another
        // listener here.
        findById(R.id.testone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.routeTo(DubTestActivity.this, "youkukids://child/dub/home?dubId=63&businessId=youku_child_dub_test", true);
            }
        });
        findById(R.id.testtwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.routeTo(DubTestActivity.this, "youkukids://child/dub/home?dubId=64&businessId=youku_child_dub_test", true);
            }
        });
        findById(R.id.testthree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.routeTo(DubTestActivity.this, "youkukids://child/dub/home?dubId=66&businessId=youku_child_dub_test", true);
            }
        });
    }

    /**
     * The page name and spm hooks return empty strings; the page args hook returns null.
     */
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
