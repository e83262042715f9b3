/*
 * Keeps a personalized-recommendation switch in step with a cached preference and the server. The
 * constructor calls init, which shows the cached value at once, starts a server read that may
 * overwrite it, and installs a click handler. A click checks connectivity, then asks the server
 * for the opposite state. Only a successful upload updates the switch, mSetting.defaultOn and the
 * cached preference, tracks the click and broadcasts a change event; a failed one only shows an
 * error toast.
 */
package com.dalroria.android.parent.settting.action;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.IToast;
import com.youku.kubus.Event;
import com.dalroria.android.NetApiService;
import com.dalroria.android.R;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

import java.util.HashMap;

public class RecommendationSwitchPresenter extends SettingPresenter {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor; the callbacks below reach it through the outer instance when
     * they fire.
     */
    private SettingItemView itemView;

    public RecommendationSwitchPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        this.itemView = settingItemView;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30485")) {
            ipChange.ipc$dispatch("30485", new Object[]{this});
            return;
        }
        // The preference defaults to true, so with nothing cached the switch shows on until the
        // server answers.
        this.mSetting.defaultOn = AppPreferences.getPrefs().getBoolean("personalRecommendationState", true);
        this.itemView.getSwitch().setChecked(this.mSetting.defaultOn);
        // Asynchronous: the cached value stays on screen until the response arrives, and a failed
        // read leaves it there.
        loadRecommendationState();
        this.itemView.getSwitch().setClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30460")) {
                    ipChange2.ipc$dispatch("30460", new Object[]{this, view});
                } else if (RecommendationSwitchPresenter.this.itemView == null) {
                } else {
                    // Without a connection, no request is sent and a network-error toast is shown;
                    // this code leaves the switch state unchanged.
                    if (!DeviceUtil.hasInternet()) {
                        ServiceManager.getService(IToast.class).makeText(RecommendationSwitchPresenter.this.itemView.getContext(), RecommendationSwitchPresenter.this.itemView.getContext().getResources().getString(R.string.child_net_error_text_tips), 0).show();
                        return;
                    }
                    // Request the opposite of the switch's current state
                    RecommendationSwitchPresenter.this.uploadRecommendationState(!RecommendationSwitchPresenter.this.itemView.getSwitch().isChecked() ? 1 : 0);
                }
            }
        });
    }

    /**
     * Reads the server value and, on success, writes it into mSetting.defaultOn and the switch. It
     * never writes the cached preference, so the next init starts from the last uploaded value
     * rather than from this read.
     */
    public void loadRecommendationState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30486")) {
            ipChange.ipc$dispatch("30486", new Object[]{this});
        } else {
            ServiceManager.getService(NetApiService.class).getRecommendationState().executeWithCallback(null, new MtopResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean success, Object result, MtopTask mtopTask, MtopException mtopException) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "30475")) {
                        ipChange2.ipc$dispatch("30475", new Object[]{this, Boolean.valueOf(success), result, mtopTask, mtopException});
                        return;
                    }
                    HLWBaseMtopPojo pojo = (HLWBaseMtopPojo) result;
                    // A failed call, a null response or a null result leaves both the model and
                    // the switch unchanged.
                    if (!success || pojo == null || pojo.getResult() == null) {
                        return;
                    }
                    // Any nonzero value counts as on: 1 gives true, 0 gives false.
                    boolean enabled = ((JSONObject) pojo.getResult()).getInteger("personalizedRecommendSwitch").intValue() != 0;
                    RecommendationSwitchPresenter.this.mSetting.defaultOn = enabled;
                    if (RecommendationSwitchPresenter.this.itemView != null) {
                        RecommendationSwitchPresenter.this.itemView.getSwitch().setChecked(enabled);
                    }
                }
            });
        }
    }

    /**
     * Reports the value already in mSetting.defaultOn, so it must run after the upload callback
     * has stored the new state, as the callback's order ensures.
     */
    private void trackRecommendationClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30489")) {
            ipChange.ipc$dispatch("30489", new Object[]{this});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("recommendation", this.mSetting.defaultOn ? "on" : "off");
        trackClickWithParams("Click_recommendation", "settings", "recommendation", hashMap);
    }

    // state: 1 turns personalized recommendation on, anything else turns it off
    private void uploadRecommendationState(final int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30491")) {
            ipChange.ipc$dispatch("30491", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        // The new state is taken from the requested value, which is final so the callback can read
        // it, not from the response body.
        ServiceManager.getService(NetApiService.class).uploadRecommendationState(state).executeWithCallback(null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, Object result, MtopTask mtopTask, MtopException mtopException) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30382")) {
                    ipChange2.ipc$dispatch("30382", new Object[]{this, Boolean.valueOf(success), result, mtopTask, mtopException});
                    return;
                }
                HLWBaseMtopPojo<Boolean> pojo = (HLWBaseMtopPojo) result;
                // Success needs only the flag and a non-null response; the Boolean payload is not
                // inspected.
                if (success && pojo != null) {
                    // Example: with the switch on, a click sends 0; on success enabled is false,
                    // the switch is unchecked, recommendation=off is tracked, false is stored and
                    // false is posted.
                    boolean enabled = state == 1;
                    RecommendationSwitchPresenter.this.mSetting.defaultOn = enabled;
                    RecommendationSwitchPresenter.this.itemView.getSwitch().setChecked(enabled);
                    RecommendationSwitchPresenter.this.trackRecommendationClick();
                    AppPreferences.getPrefs().putBoolean("personalRecommendationState", enabled);
                    // Listeners on this kubus path receive the new value as a Boolean in
                    // event.data.
                    Event event = new Event("kubus://child/notification/personal_recommendation_change");
                    event.data = Boolean.valueOf(enabled);
                    EventBusManager.getInstance().getEventBus().post(event);
                    return;
                }
                // On failure this toast is the only effect; its message is fixed text, not a
                // string resource.
                ServiceManager.getService(IToast.class).makeText(RecommendationSwitchPresenter.this.itemView.getContext(), "出问题啦，待会再试试吧", 0).show();
            }
        });
    }
}
