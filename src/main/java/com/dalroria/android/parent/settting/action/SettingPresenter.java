/*
 * Base class for the settings-row presenters. It holds the row's SettingData and the page
 * fragment. Its two helpers send click events through UtTracker, using the fragment's page name
 * and an SPM formed by appending a block and an item to the page SPM. Subclasses read and write
 * mSetting in their own logic.
 */
package com.dalroria.android.parent.settting.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.parent.settting.SettingData;

import java.util.Map;

public class SettingPresenter {
    private static transient IpChange $ipChange;
    /**
     * Must be non-null whenever a track helper runs, since both read the page name and the SPM
     * from it.
     */
    public IUtPageFragment fragment;
    public SettingData mSetting;

    public SettingPresenter(SettingData settingData, IUtPageFragment iUtPageFragment) {
        this.mSetting = settingData;
        this.fragment = iUtPageFragment;
    }

    // SPM is built as "<page spm>.<block>.<item>"
    protected void trackClick(String controlName, String spmBlock, String spmItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30499")) {
            ipChange.ipc$dispatch("30499", new Object[]{this, controlName, spmBlock, spmItem});
        } else {
            // Example: page SPM x.y with block aboutapp and item suggestion gives
            // x.y.aboutapp.suggestion.
            UtTracker.sendClickWithSpm(this.fragment.getUTPageName(), controlName, this.fragment.getUtPageSPM() + "." + spmBlock + "." + spmItem);
        }
    }

    protected void trackClickWithParams(String controlName, String spmBlock, String spmItem, Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30501")) {
            ipChange.ipc$dispatch("30501", new Object[]{this, controlName, spmBlock, spmItem, map});
        } else {
            UtTracker.sendClickWithTrackInfo(this.fragment.getUTPageName(), controlName, this.fragment.getUtPageSPM() + "." + spmBlock + "." + spmItem, map);
        }
    }
}
