/*
 * Abstract page-level fragment that wraps each page in a common layout and hands the content
 * container to subclasses. It reports entering and leaving the page around resume and pause.
 * Nested fragments find it through BaseFragment.page(), and it exposes the titlebar child fragment
 * when the layout holds one.
 */
package com.yunos.tvhelper.ui.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.support.api.UtPublic;
import com.yunos.tvhelper.ui.app.uielem.titlebar.TitlebarFragment;

public abstract class PageFragment extends BaseFragment {

    public PageFragment() {
    }


    private String tag() {
        return Logger.tag(this);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final, so every page uses this shell. Subclasses fill the content area through
        // onCreatePageContentView, which receives the container and must add its own views to it.
        View root = inflater.inflate(R.layout.page_layout, container, false);
        onCreatePageContentView(inflater, (ViewGroup) root.findViewById(R.id.page_content));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported only when the subclass names a page; a null value skips tracking.
        if (this.getUtPage() != null) {
            SupportApiBu.api().ut().enterPage(this, this.getUtPage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same null test as onResume, so leavePage is sent only when enterPage was,
        // provided getUtPage() gives the same answer both times.
        if (this.getUtPage() != null) {
            SupportApiBu.api().ut().leavePage(this);
        }
    }

    // subclass should override this method, and if it is overrided,
    // also called super.onSaveStateToActivity to chain all
    // fragment's onSaveStateToActivity together
    @Override
    public void onSaveStateToActivity(@NonNull Bundle savedStat) {
        super.onSaveStateToActivity(savedStat);
    }

    // abstract for subclass implement

    abstract protected UtPublic.UtPage getUtPage();


    // may override this method for init page's content
    protected void onCreatePageContentView(LayoutInflater inflater, ViewGroup container) {
    }

    public boolean haveTitlebar() {
        // Looks up the child fragment placed in the titlebar slot; null means this page has none.
        Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.page_titlebar);
        return fragment != null;
    }

    public @NonNull TitlebarFragment titlebar() {
        Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.page_titlebar);
        Preconditions.check(this.getClass().getSimpleName() +" didn't have titlebar", fragment != null);
        // The check fails with the page class name when there is no titlebar; the cast assumes the
        // fragment in that slot is a TitlebarFragment.
        return (TitlebarFragment) fragment;
    }
}
