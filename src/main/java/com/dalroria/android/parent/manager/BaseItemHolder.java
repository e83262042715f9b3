package com.dalroria.android.parent.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.util.ChildUTUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the parent manager page. It looks up its view by id in the page, then sets it up and
 * loads its value at once: findViews, initViews, loadData. setData shows a value through bindData.
 */
public abstract class BaseItemHolder<D, V extends View> {

    protected ChildBaseFragment fragment;
    protected V view;
    protected D data;

    @SuppressWarnings("unchecked")
    public BaseItemHolder(ChildBaseFragment fragment, View parent, int resId) {
        this.fragment = fragment;
        this.view = parent == null ? null : (V) parent.findViewById(resId);
        if (view == null) {
            return;
        }
        findViews();
        initViews();
        loadData();
    }

    protected abstract void findViews();

    protected abstract void initViews();

    public abstract void loadData();

    protected void bindValue(D data) {
    }

    protected void bindData(D data) {
        bindValue(data);
    }

    public void setData(D data) {
        this.data = data;
        bindData(data);
    }

    /**
     * Looks a view of this row up by id; null while the row has no view.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findById(int id) {
        return view == null ? null : (T) view.findViewById(id);
    }

    public Context getContext() {
        return view != null ? view.getContext() : fragment.getContext();
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    protected void trackEvent(String controlName, String spmB, String spmC) {
        trackEventWithArgs(controlName, spmB, spmC, null);
    }

    /** Sends a control hit on the fragment's page; the spm is the page spm plus spmB.spmC. */
    protected void trackEventWithArgs(String controlName, String spmB, String spmC, Map<String, String> args) {
        String spm = fragment.getUtPageSPM() + "." + spmB + "." + spmC;
        HashMap<String, String> properties = args == null ? new HashMap<String, String>() : new HashMap<>(args);
        ChildUTUtils.unionOnControlHitEvent(fragment.getUTPageName(), controlName, spm, properties);
    }
}
