/*
 * Topic page on ChildWeexBaseActivity that overrides only the page name and the Weex page name.
 * onCreate just defers to the base class. Each method hands off to $ipChange when
 * AndroidInstantRuntime supports its key, skipping its local body.
 */
package com.dalroria.android.exportactivity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildTopicActivity extends ChildWeexBaseActivity {
    private static transient IpChange $ipChange = null;
    private static final String PAGE_NAME = "Page_Xkid_topic";
    private static final String TAG = "ChildBrandDetailActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-topic-page";

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        // A supported key replaces the whole method, including the super.onCreate call below.
        if (AndroidInstantRuntime.support(ipChange, "24770")) {
            ipChange.ipc$dispatch("24770", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24768") ? (String) ipChange.ipc$dispatch("24768", new Object[]{this}) : PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24769") ? (String) ipChange.ipc$dispatch("24769", new Object[]{this}) : WEEX_PAGE_NAME;
    }
}
