/*
 * Learning-section page on the horizontal CMS page, which only supplies its own tracking page
 * name, SPM and monitor tag.
 */
package com.yc.module.cms.activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.business.service.IUTBase;

@PagePath(path = "/learn/home")
public class ChildLearnActivity extends ChildCMSHorizontalActivity {
    private static transient IpChange $ipChange;

    @NonNull
    @Override
    public String getUTPageSPM() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13807")) {
            return (String) ipChange.ipc$dispatch("13807", new Object[]{this});
        }
        // The SPM is the shared site prefix joined to the same page name that getUTPageName
        // returns.
        return IUTBase.SITE + ".page_edu";
    }

    @Override
    public String getMonitorTag() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13802")) {
            return (String) ipChange.ipc$dispatch("13802", new Object[]{this});
        }
        // Label used for this page's monitor records.
        return "学堂页";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13804")) {
            return (String) ipChange.ipc$dispatch("13804", new Object[]{this});
        }
        return "page_edu";
    }
}
