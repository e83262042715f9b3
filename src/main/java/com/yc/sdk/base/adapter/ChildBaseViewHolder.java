/*
 * Base list cell that derives tracking parameters from one page-level JSON object and decides
 * whether the cell counts as exposed. bindView takes that object from the adapter's tag when the
 * tag is an IUtPageFragment and stores it in mUtCommonData. The tracking getters all read this
 * shared object and return null while it is unset. buildUtData assembles mUtData from those
 * getters, so it only produces data after bindView has supplied the common object. Each method
 * first offers its call to the IpChange hook and runs its own body only when the hook does not
 * support that key.
 */
package com.yc.sdk.base.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.fragment.FragmentLifeCycle;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.ut.IUtViewHolder;
import com.yc.sdk.util.SpmParamHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class ChildBaseViewHolder<T> extends BaseAdapterItem<T> implements FragmentLifeCycle, IUtViewHolder {
    private static transient IpChange $ipChange;

    /**
     * Per-cell parameter map; stays null until buildUtData runs with common data present, and is
     * replaced by a new map rather than edited in place.
     */
    protected Map<String, String> mUtData;

    /**
     * Page-level object shared by every tracking getter below; while it is null those getters
     * return null and buildUtData leaves mUtData as it was.
     */
    protected JSONObject mUtCommonData;

    public Map<String, String> getmUtData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1955")) {
            return (Map) change.ipc$dispatch("1955", new Object[]{this});
        }
        return mUtData;
    }

    /**
     * Defaults to the global switch from SdkServiceLocator; a subclass can override it per cell.
     */
    protected boolean needClickAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1961")) {
            return ((Boolean) change.ipc$dispatch("1961", new Object[]{this})).booleanValue();
        }
        return SdkServiceLocator.needClickAnimation();
    }

    @Override
    protected void playClickAnimation(Runnable runnable, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1968")) {
            change.ipc$dispatch("1968", new Object[]{this, runnable, view});
        } else if (!needClickAnimation()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            super.playClickAnimation(runnable, view);
        }
    }

    public void setCommonUtData(JSONObject commonUtData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1974")) {
            change.ipc$dispatch("1974", new Object[]{this, commonUtData});
        } else {
            this.mUtCommonData = commonUtData;
        }
    }

    protected void buildUtData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1798")) {
            change.ipc$dispatch("1798", new Object[]{this});
        } else if (this.mUtCommonData == null) {
        } else {
            this.mUtData = new HashMap();
            this.mUtData.put("spm", getSpm());
            this.mUtData.put("scm", getScm());
            JSONObject trackInfo = getTrackInfo();
            if (trackInfo != null) {
                // track_info is stored as its JSON text, and only when the common data contains
                // it.
                this.mUtData.put("track_info", trackInfo.toJSONString());
            }
            // needNobel defaults to true, so by default the map gets extra keys from
            // SpmParamHelper and is then swapped for whatever map addUtparam2 returns.
            if (needNobel()) {
                SpmParamHelper.fillNobelKeys(this.mUtData);
                this.mUtData = SpmParamHelper.addUtparam2(this.mUtData);
            }
        }
    }

    @Override
    public String getSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1948")) {
            return (String) change.ipc$dispatch("1948", new Object[]{this});
        }
        if (this.mUtCommonData == null) {
            return null;
        }
        // Appends the one-based position to the page value: spm "a.b.c" with viewPosition 2 gives
        // "a.b.c3".
        return this.mUtCommonData.getString("spm") + (this.viewPosition + 1);
    }

    @Override
    public String getScm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1947")) {
            return (String) change.ipc$dispatch("1947", new Object[]{this});
        } else if (this.mUtCommonData == null) {
            return null;
        } else {
            // The suffix comes from getKeyScmId, which subclasses supply.
            return this.mUtCommonData.getString("scm") + getKeyScmId();
        }
    }

    @Override
    public JSONObject getTrackInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1951")) {
            return (JSONObject) change.ipc$dispatch("1951", new Object[]{this});
        }
        JSONObject commonData = this.mUtCommonData;
        if (commonData == null) {
            return null;
        }
        return commonData.getJSONObject("track_info");
    }

    @Override
    public String getControlName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1945")) {
            return (String) change.ipc$dispatch("1945", new Object[]{this});
        } else if (this.mUtCommonData == null) {
            return null;
        } else {
            // Uses the same one-based numbering as getSpm: controlName "btn" at viewPosition 0
            // gives "btn1".
            return this.mUtCommonData.getString("controlName") + (this.viewPosition + 1);
        }
    }

    @Override
    public String getTabId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1949")) {
            return (String) change.ipc$dispatch("1949", new Object[]{this});
        } else if (this.mUtCommonData == null) {
            return null;
        } else {
            // tab_id lives inside the nested track_info object, so the result is null when either
            // level is missing.
            JSONObject trackInfo = getTrackInfo();
            return trackInfo != null ? trackInfo.getString("tab_id") : null;
        }
    }

    @Override
    public String getUtPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1953")) {
            return (String) change.ipc$dispatch("1953", new Object[]{this});
        }
        JSONObject commonData = this.mUtCommonData;
        if (commonData == null) {
            return null;
        }
        return commonData.getString("pageName");
    }

    @Override
    public boolean needExpose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1963")) {
            return ((Boolean) change.ipc$dispatch("1963", new Object[]{this})).booleanValue();
        }
        // Exposure needs both a bound view and full visibility inside its parent.
        View view = this.view;
        return view != null && isCompletelyVisible(view);
    }

    public boolean isCompletelyVisible(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1957")) {
            return ((Boolean) change.ipc$dispatch("1957", new Object[]{this, view})).booleanValue();
        }
        View parent = null;
        // No parent, or a parent that is not a View, makes the cell count as not visible.
        if (view.getParent() instanceof View) {
            parent = (View) view.getParent();
        }
        // visible only when the view lies entirely inside its parent's bounds
        return !(parent == null || view.getLeft() < 0 || view.getRight() > parent.getWidth() || view.getTop() < 0 || view.getBottom() > parent.getHeight());
    }

    @Override
    public void bindView(T t, CommonAdapter commonAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1769")) {
            change.ipc$dispatch("1769", new Object[]{this, t, commonAdapter});
        } else if (commonAdapter == null) {
        } else {
            Object tag = commonAdapter.getTag();
            // A tag of any other type also keeps the earlier common data.
            if (tag instanceof IUtPageFragment) {
                setCommonUtData(((IUtPageFragment) tag).getUtCommonData());
            }
        }
    }

    /**
     * This and the other lifecycle callbacks below do nothing after the hook check; subclasses
     * override the ones they need.
     */
    @Override
    public void destroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1944")) {
            change.ipc$dispatch("1944", new Object[]{this});
        }
    }

    /**
     * Returns null here; subclasses override it to supply the suffix getScm appends.
     */
    protected String getKeyScmId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1946")) {
            return (String) change.ipc$dispatch("1946", new Object[]{this});
        }
        return null;
    }

    @Override
    public void isVisibleToUser(Activity activity, boolean isVisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1959")) {
            change.ipc$dispatch("1959", new Object[]{this, activity, Boolean.valueOf(isVisible)});
        }
    }

    public boolean needNobel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1964")) {
            return ((Boolean) change.ipc$dispatch("1964", new Object[]{this})).booleanValue();
        }
        return true;
    }

    protected boolean needPlaceHoldImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1965")) {
            return ((Boolean) change.ipc$dispatch("1965", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1966")) {
            change.ipc$dispatch("1966", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1969")) {
            change.ipc$dispatch("1969", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1975")) {
            change.ipc$dispatch("1975", new Object[]{this});
        }
    }
}
