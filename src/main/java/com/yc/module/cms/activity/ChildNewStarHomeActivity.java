/*
 * Sets up the star list page on the parent CMS activity. It hides the tab view once the parent's
 * top-view setup has run, and supplies its own title, monitor tag and analytics page name and SPM.
 */
package com.yc.module.cms.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.yc.sdk.base.PagePath;
import com.yc.sdk.business.service.IUTBase;

@PagePath(path = "/star/list")
public class ChildNewStarHomeActivity extends ChildCMSHorizontalActivity {

    @Override
    protected void initTopView() {
        super.initTopView();
        // Done after super.initTopView so that the parent's top setup runs first, and only then is
        // the tab view removed from layout.
        tab.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE+".page_star_list";
    }

    /**
     * 页面显示标题文本
     */
    @Override
    protected void setPageTitleDefault() {
        pageTitle.setText("动画伙伴");
    }

    @Override
    public String getMonitorTag() {
        return "动画明星";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_star_list";
    }
}
