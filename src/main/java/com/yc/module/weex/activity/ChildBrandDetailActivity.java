/*
 * An activity that only supplies the page name for ChildWeexBaseActivity to load and the name
 * reported for this page; onCreate adds nothing to the base.
 */
package com.yc.module.weex.activity;

import android.os.Bundle;

import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildBrandDetailActivity extends ChildWeexBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getWeexPageName() {
        return "xxyk3-brand-page";
    }

    @Override
    public String getPageName() {
        return "Page_Xkid_brand_detail";
    }
}
