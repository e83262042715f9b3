/*
 * Base class for the guide's step pages. Each page holds the NewGuideActivity that its factory
 * passes to ensureActivity, and reaches the Next button and the page tracking name through it.
 * onNextClick is the step's hook for the Next button and returns whether the step accepts; here it
 * always accepts. When isLast reports the final step, an exposure event is sent on view creation
 * and a click event on Next, both under the activity's page name.
 */
package com.dalroria.android.guide.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.guide.NewGuideActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class GuideBaseFragment extends Fragment {
    /**
     * Stays null until ensureActivity runs, so enableNextBtn and getPageSpmName check it before
     * use.
     */
    protected NewGuideActivity mActivity;

    public void ensureActivity(NewGuideActivity activity){
        mActivity = activity;
    }
    public void enableNextBtn(boolean enabled){
        if(mActivity == null) return;
        mActivity.getNextBtn().setEnabled(enabled);
    }

    public boolean onNextClick(){
        if (isLast()) {
            UtTracker.sendClickWithSpm(getPageSpmName(), "click_enter_home",
                    IUTBase.SITE + ".Page_Xkid_inputInfo.enter_home.button");
        }
        return true;
    }

    protected abstract String getStepName();

    protected String getPageSpmName() {
        // With no activity attached, events are tagged with an empty page name.
        if (mActivity == null) {
            return "";
        }

        return mActivity.getUTPageSPM();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isLast()) {
            UtTracker.sendExposureWithSpm(getPageSpmName(),
                    "exp_enter_home",
                    IUTBase.SITE + ".Page_Xkid_inputInfo.enter_home.enter_home");
        }
    }

    @NonNull
    private Map<String, String> getUtStepMap() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("step", getStepName());
        return maps;
    }

    /**
     * Base pages are never last, so both tracking events fire only in a subclass that overrides
     * this to return true.
     */
    protected boolean isLast(){
        return false;
    }
}
