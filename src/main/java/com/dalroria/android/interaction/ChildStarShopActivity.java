/*
 * Weex-backed activity for the star shop page. It adds nothing to creation and only supplies the
 * page names that the base activity asks for through getPageName and getWeexPageName.
 */
package com.dalroria.android.interaction;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildStarShopActivity extends ChildWeexBaseActivity {
    private static transient IpChange $ipChange;
    /**
     * Returned by getPageName; kept separate from the Weex page name below, which getWeexPageName
     * returns.
     */
    private static final String PAGE_NAME = "Page_Xkid_star_shops";
    private static final String TAG = "ChildStarShopActivity";
    private static final String WEEX_PAGE_NAME = "xxyk3-star-shops";

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11170")) {
            change.ipc$dispatch("11170", new Object[]{this, bundle});
            return;
        }
        // Without a patch, creation is left entirely to ChildWeexBaseActivity.
        super.onCreate(bundle);
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11168")) {
            // A patched result is cast to String, so the patch must return one.
            return (String) change.ipc$dispatch("11168", new Object[]{this});
        }
        return PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11169")) {
            return (String) change.ipc$dispatch("11169", new Object[]{this});
        }
        return WEEX_PAGE_NAME;
    }
}
