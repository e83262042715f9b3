package com.youku.phone.child.activity;

import android.os.Bundle;

import com.yc.sdk.base.weex.ChildWeexBaseActivity;

/**
 * Unlike the sibling Weex screens, this one switches off the delayed loading (isDelayLoading).
 */
public class ChildReportActivity extends ChildWeexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // must be set before the base class runs its onCreate
        isDelayLoading = false;

        super.onCreate(savedInstanceState);
    }

    /**
     * Each screen returns its own fixed Weex page name.
     */
    @Override
    public String getWeexPageName() {
        return "xxyk3-report-page";
    }

    @Override
    public String getPageName() {
        return "Page_Xkid_Report";
    }
}
