/*
 * Weex-backed activity that supplies ChildWeexBaseActivity with two names: a page name and the
 * Weex page to load. onCreate adds nothing beyond the base class. Each method first asks
 * AndroidInstantRuntime about its key and, when the key is supported, routes the call through
 * $ipChange instead of running its own body.
 */
package com.dalroria.android.exportactivity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildExpertDetailActivity extends ChildWeexBaseActivity {
    private static transient IpChange $ipChange = null;
    private static final String PAGE_NAME = "Page_Xkid_expert_detail";
    private static final String TAG = "ChildExpertDetailActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-expert-page";

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        // When the key is supported, the method returns right after dispatch, so super.onCreate is
        // not called from this method.
        if (AndroidInstantRuntime.support(ipChange, "24719")) {
            ipChange.ipc$dispatch("24719", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24713") ? (String) ipChange.ipc$dispatch("24713", new Object[]{this}) : PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24716") ? (String) ipChange.ipc$dispatch("24716", new Object[]{this}) : WEEX_PAGE_NAME;
    }
}
