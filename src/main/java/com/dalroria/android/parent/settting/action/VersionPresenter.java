/*
 * Shows the app version on a settings row and reacts to an update check. The constructor calls
 * init, which writes the plain version, hides the arrow and asks ChildUpdate whether a newer build
 * exists. The answer is posted to the main thread, where the row text and arrow are replaced and
 * hasNewVersion is set. A click always hands the activity to ChildUpdate.clickUpdate and, when no
 * newer build is known, also shows an up-to-date tip.
 */
package com.dalroria.android.parent.settting.action;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.updater.ChildUpdate;

public class VersionPresenter extends SettingPresenter implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Written only by the runnable posted to the main thread; it stays false until the check
     * answers.
     */
    private boolean hasNewVersion;
    private SettingItemView itemView;

    public VersionPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        this.itemView = settingItemView;
        init();
        settingItemView.setOnClickListener(this);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30430")) {
            ipChange.ipc$dispatch("30430", new Object[]{this});
            return;
        }
        String versionText = "V" + AppInfo2.getVersionName();
        this.itemView.setRight(versionText);
        // 8 is View.GONE, so no arrow shows until an update is known.
        this.itemView.setArrowVisibility(8);
        ChildUpdate.getInstance().checkIsNewest(new ChildUpdate.HasNewCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onData(final boolean hasNew) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30452")) {
                    ipChange2.ipc$dispatch("30452", new Object[]{this, Boolean.valueOf(hasNew)});
                } else {
                    // onData may run off the main thread, so the view change is posted to a
                    // Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "30471")) {
                                ipChange3.ipc$dispatch("30471", new Object[]{this});
                                return;
                            }
                            if (VersionPresenter.this.itemView == null) {
                                return;
                            }
                            String currentVersion = "V" + AppInfo2.getVersionName();
                            // No update: the up-to-date suffix is added and the arrow stays
                            // hidden. Update: the update-now suffix is shown in the sub-title
                            // colour and the arrow appears (0 is View.VISIBLE).
                            if (!hasNew) {
                                String rightText = currentVersion + " 已是最新版";
                                VersionPresenter.this.itemView.setArrowVisibility(8);
                                VersionPresenter.this.itemView.setRight(rightText);
                            } else {
                                String rightText = currentVersion + " 立即更新";
                                VersionPresenter.this.itemView.setArrowVisibility(0);
                                VersionPresenter.this.itemView.setRight(rightText, R.color.child_parent_sub_title);
                            }
                            VersionPresenter.this.hasNewVersion = hasNew;
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30455")) {
                    ipChange2.ipc$dispatch("30455", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30432")) {
            ipChange.ipc$dispatch("30432", new Object[]{this, view});
            return;
        }
        trackClick("Click_versionupdate", "aboutapp", "versionupdate");
        Logger2.error("UIConfirmImpl", "VersionVD: onClick ");
        ChildUpdate.getInstance().clickUpdate(ViewUtils.getActivity(view));
        // Because hasNewVersion is false until the check answers, a tap before then also shows the
        // up-to-date tip after clickUpdate.
        if (this.hasNewVersion) {
            return;
        }
        ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.app_version_is_newest_tips));
    }
}
