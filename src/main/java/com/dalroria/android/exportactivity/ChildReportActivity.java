/*
 * Report page hosted by ChildWeexBaseActivity, supplying a page name and a Weex page name. Unlike
 * a plain subclass, it turns off delayed loading before the base class is created. Each method is
 * routed through $ipChange when AndroidInstantRuntime supports its key.
 */
package com.dalroria.android.exportactivity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildReportActivity extends ChildWeexBaseActivity {
    private static transient IpChange $ipChange = null;
    private static final String PAGE_NAME = "Page_Xkid_Report";
    private static final String TAG = "ChildReportActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-report-page";

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24658")) {
            ipChange.ipc$dispatch("24658", new Object[]{this, bundle});
            return;
        }
        // Set before super.onCreate, so the field is already false while the base class's onCreate
        // runs.
        this.isDelayLoading = false;
        super.onCreate(bundle);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24654") ? (String) ipChange.ipc$dispatch("24654", new Object[]{this}) : PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24657") ? (String) ipChange.ipc$dispatch("24657", new Object[]{this}) : WEEX_PAGE_NAME;
    }
}
