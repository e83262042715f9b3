/*
 * Declares a Weex screen by giving the base activity a Weex page identifier and a page name;
 * onCreate only calls the base.
 */
package com.youku.phone.child.activity;

import android.os.Bundle;

import com.yc.sdk.base.weex.ChildWeexBaseActivity;

public class ChildTopicActivity extends ChildWeexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getWeexPageName() {
        return "xxyk3-topic-page";
    }

    @Override
    public String getPageName() {
        return "Page_Xkid_topic";
    }
}
