/*
 * Sets up the playlist page on the parent CMS activity with its own title, monitor tag and
 * analytics page name and SPM. It also overrides the filter refresh, which resets the selection,
 * removes every attached fragment and then reloads.
 */
package com.yc.module.cms.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yc.sdk.base.PagePath;
import com.yc.sdk.business.service.IUTBase;

import java.util.List;

@PagePath(path = "/playlist/home")
public class ChildPlayListActivity extends ChildCMSHorizontalActivity {

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE+".page_playList";
    }

    @Override
    protected void filterRefresh() {
        // The selected node is reset to 0 before any fragment is removed or data is reloaded.
        selectNodeId = 0;
        FragmentManager fm = getSupportFragmentManager();
        //fragment集合
        List<Fragment> fragments = fm.getFragments();
        // Each fragment gets its own transaction, and commit() is asynchronous, so some removals
        // may still be pending when loadData runs.
        for (int i = 0; i < fragments.size(); i++) {
            fm.beginTransaction().remove(fragments.get(i)).commit();
        }
        // The reload is requested only after all the removals have been queued.
        loadData();
    }

    /**
     * 页面显示标题文本
     */
    @Override
    protected void setPageTitleDefault() {
        pageTitle.setText("学知识");
    }

    @Override
    public String getMonitorTag() {
        return "播单页";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_playList";
    }
}
