/*
 * Audio home page on the horizontal CMS page, which supplies its own default title, tracking page
 * name, SPM and monitor tag.
 */
package com.yc.module.cms.activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.business.service.IUTBase;

@PagePath(path = "/audio/home")
public class ChildNewAudioHomeActivity extends ChildCMSHorizontalActivity {
    private static transient IpChange $ipChange;

    @NonNull
    @Override
    public String getUTPageSPM() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13818")) {
            return (String) ipChange.ipc$dispatch("13818", new Object[]{this});
        }
        // The SPM is the shared site prefix joined to the same page name that getUTPageName
        // returns.
        return IUTBase.SITE + ".page_audio";
    }

    @Override
    protected void setPageTitleDefault() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13821")) {
            ipChange.ipc$dispatch("13821", new Object[]{this});
            return;
        }
        // Sets the fixed title text that this method supplies as the page's default title.
        pageTitle.setText("听儿歌");
    }

    @Override
    public String getMonitorTag() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13813")) {
            return (String) ipChange.ipc$dispatch("13813", new Object[]{this});
        }
        // Label used for this page's monitor records.
        return "音频首页";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13816")) {
            return (String) ipChange.ipc$dispatch("13816", new Object[]{this});
        }
        return "page_audio";
    }
}
