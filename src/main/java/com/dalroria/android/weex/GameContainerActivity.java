/*
 * A Weex screen built on ChildWeexBaseActivity that supplies only a tracking page name and a Weex
 * page name. It does not override needBgm, so it keeps the base class behaviour there, and its
 * onCreate adds nothing.
 */
package com.dalroria.android.weex;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class GameContainerActivity extends ChildWeexBaseActivity {
    private static final String PAGE_NAME = "Page_Xkid_GameContainer";
    private static final String TAG = "GameContainerActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-game-container-page";
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method forwards to this
     * object instead of running its body.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24598")) {
            ipChange.ipc$dispatch("24598", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24593")) {
            return (String) ipChange.ipc$dispatch("24593", new Object[]{this});
        }
        return PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24595")) {
            return (String) ipChange.ipc$dispatch("24595", new Object[]{this});
        }
        return WEEX_PAGE_NAME;
    }
}
