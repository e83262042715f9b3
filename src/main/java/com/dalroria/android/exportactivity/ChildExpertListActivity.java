/*
 * Activity for the expert list page, built on ChildWeexBaseActivity. It only overrides the page
 * name and the Weex page name returned to the base class. Every override checks
 * AndroidInstantRuntime for its own key and, if that key is supported, hands the call to $ipChange
 * and skips the local body.
 */
package com.dalroria.android.exportactivity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildExpertListActivity extends ChildWeexBaseActivity {
    private static transient IpChange $ipChange = null;
    private static final String PAGE_NAME = "Page_Xkid_expert_list";
    private static final String TAG = "ChildExpertListActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-expert-list-page";

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        // On the dispatch path super.onCreate is not reached here; otherwise creation is entirely
        // the base class's.
        if (AndroidInstantRuntime.support(ipChange, "24729")) {
            ipChange.ipc$dispatch("24729", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24724") ? (String) ipChange.ipc$dispatch("24724", new Object[]{this}) : PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24726") ? (String) ipChange.ipc$dispatch("24726", new Object[]{this}) : WEEX_PAGE_NAME;
    }
}
