/*
 * Shows the first guide page with two buttons: one moves the bound NewGuideActivity to its next
 * page, and the other closes the guide at once. The fragment is on the event bus from onCreate to
 * onDestroy, so a login-change event with login set also closes the guide. Both closing paths go
 * through directIn, which finishes the hosting activity and stores the guide-popup preference as
 * true. newInstance binds the activity, onCreateView caches the buttons, and onViewCreated
 * attaches listeners and sends exposure tracking for each button.
 */
package com.dalroria.android.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.UtTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.R;
import com.dalroria.android.guide.NewGuideActivity;

public class GuideSelectFragment extends GuideBaseFragment implements View.OnClickListener {
    // Runtime patch hook; when set, calls are redirected through it
    private static transient IpChange $ipChange;
    /**
     * Button with id custom_btn; null until onCreateView runs, and onViewCreated dereferences it,
     * so the two must run in that order.
     */
    private View mEditBaByInfoBtn;
    protected View mRootView;
    private View mSkipBtn;

    public static GuideSelectFragment newInstance(NewGuideActivity newGuideActivity) {
        // When AndroidInstantRuntime.support accepts this hook and key, ipc$dispatch handles the
        // call and its result replaces the body below. Every method in this class starts with the
        // same check under its own key.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23629")) {
            return (GuideSelectFragment) ipChange.ipc$dispatch("23629", new Object[]{newGuideActivity});
        }
        // The activity is bound right after construction, so mActivity is set before any lifecycle
        // callback reads it.
        GuideSelectFragment guideSelectFragment = new GuideSelectFragment();
        guideSelectFragment.ensureActivity(newGuideActivity);
        return guideSelectFragment;
    }

    @Subscribe(eventType = {"kubus://child/notification/login_change"})
    public void onLoginChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23638")) {
            ipChange.ipc$dispatch("23638", new Object[]{this, event});
            return;
        }
        // event.data is cast without a type check; a null payload or one with login false leaves
        // the guide open.
        LoginStateChange loginStateChange = (LoginStateChange) event.data;
        if (loginStateChange == null || !loginStateChange.login) {
            return;
        }
        directIn();
    }

    @Override
    public void ensureActivity(NewGuideActivity newGuideActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23623")) {
            ipChange.ipc$dispatch("23623", new Object[]{this, newGuideActivity});
        } else {
            // Stores the activity in the inherited mActivity field directly, without calling the
            // base implementation.
            this.mActivity = newGuideActivity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23632")) {
            ipChange.ipc$dispatch("23632", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Registering here and unregistering in onDestroy limits onLoginChange deliveries to the
        // fragment's created lifetime.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23636")) {
            ipChange.ipc$dispatch("23636", new Object[]{this});
            return;
        }
        // Unregisters before super.onDestroy, so no login event is delivered while the fragment is
        // being torn down.
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23633")) {
            return (View) ipChange.ipc$dispatch("23633", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // Inflated with attachToRoot false, so the returned view is added by the caller; both
        // button references are cached for onViewCreated.
        this.mRootView = layoutInflater.inflate(R.layout.fragment_new_guide_select, viewGroup, false);
        this.mEditBaByInfoBtn = this.mRootView.findViewById(R.id.custom_btn);
        this.mSkipBtn = this.mRootView.findViewById(R.id.skip_btn);
        return this.mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23641")) {
            ipChange.ipc$dispatch("23641", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
        // Both buttons share this fragment as listener and are told apart by id in onClick.
        this.mEditBaByInfoBtn.setOnClickListener(this);
        this.mSkipBtn.setOnClickListener(this);
        // One exposure event per button is sent each time the view is created, using the same spm
        // strings as the click events in onClick.
        UtTracker.sendExposureWithSpm(getPageSpmName(), "fiilin_babyinfo", IUTBase.SITE + ".Page_Xkid_inputInfo.fiilin_babyinfo.button");
        UtTracker.sendExposureWithSpm(getPageSpmName(), "jump", IUTBase.SITE + ".Page_Xkid_inputInfo.jump.button");
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23630")) {
            ipChange.ipc$dispatch("23630", new Object[]{this, view});
            return;
        }
        // Ids other than the two buttons fall through to default and are ignored.
        switch (view.getId()) {
            case R.id.custom_btn:
                UtTracker.sendClickWithSpm(getPageSpmName(), "click_fiilin_babyinfo", IUTBase.SITE + ".Page_Xkid_inputInfo.fiilin_babyinfo.button");
                // Without a bound activity, the click is tracked but the page does not change.
                if (this.mActivity != null) {
                    this.mActivity.nextPage();
                    return;
                }
                return;
            case R.id.skip_btn:
                UtTracker.sendClickWithSpm(getPageSpmName(), "click_jump", IUTBase.SITE + ".Page_Xkid_inputInfo.jump.button");
                directIn();
                return;
            default:
                return;
        }
    }

    private void directIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23622")) {
            ipChange.ipc$dispatch("23622", new Object[]{this});
            return;
        }
        // Finishes the hosting activity first and then records the guide-popup preference as true;
        // the skip button and a login event both end here.
        getActivity().finish();
        AppPreferences.setGuidePagePopup(true);
    }

    @Override
    protected String getStepName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23625")) {
            return (String) ipChange.ipc$dispatch("23625", new Object[]{this});
        }
        // Reports no step name for this page, and isLast below reports it as not the final step.
        return null;
    }

    @Override
    protected boolean isLast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23626")) {
            return ((Boolean) ipChange.ipc$dispatch("23626", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
