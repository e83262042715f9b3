/*
 * A Weex screen built on ChildWeexBaseActivity that adds only its own data: a tracking page name,
 * a Weex page name, and a needBgm answer of true. onCreate adds nothing beyond the base class.
 */
package com.dalroria.android.weex;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class GameCenterActivity extends ChildWeexBaseActivity {
    private static final String PAGE_NAME = "Page_Xkid_Game";
    private static final String TAG = "GameCenterActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-game-center-page";
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method forwards to this
     * object instead of running its body.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24380")) {
            ipChange.ipc$dispatch("24380", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    protected boolean needBgm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24379")) {
            return (Boolean) ipChange.ipc$dispatch("24379", new Object[]{this});
        }
        return true;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24373")) {
            return (String) ipChange.ipc$dispatch("24373", new Object[]{this});
        }
        return PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24375")) {
            return (String) ipChange.ipc$dispatch("24375", new Object[]{this});
        }
        return WEEX_PAGE_NAME;
    }
}
