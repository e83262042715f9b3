/*
 * Sets up the picture-book home page at its route path by overriding the parent CMS activity's
 * title text, monitor tag and analytics page name and SPM.
 */
package com.yc.module.cms.activity;

import androidx.annotation.NonNull;

import com.yc.sdk.base.PagePath;
import com.yc.sdk.business.service.IUTBase;

@PagePath(path = "/picture_book/home")
public class ChildNewBookHomeActivity extends ChildCMSHorizontalActivity {

    /**
     * 页面显示标题文本
     */
    @Override
    protected void setPageTitleDefault() {
        pageTitle.setText("读绘本");
    }

    @Override
    public String getMonitorTag() {
        return "绘本首页";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_book";
    }
    @NonNull
    @Override
    public String getUTPageSPM() {
        // The SPM is the shared site prefix joined by a dot to the same page name that
        // getUTPageName returns.
        return IUTBase.SITE+".page_book";
    }

}
