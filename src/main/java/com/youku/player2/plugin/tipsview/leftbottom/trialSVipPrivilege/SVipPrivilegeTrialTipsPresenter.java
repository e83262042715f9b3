/*
 * Presenter for a trial-privilege tip. It inflates the tip view lazily, pushes the current UI
 * config and screen mode into that view, and relays click, show and hide events to the listeners
 * it holds. onCreateTipsView must run first, because it stores the Context that inflation and
 * getOrientation read. Config changes and screen-mode changes both go through refreshView, which
 * does nothing until the view exists; inflation calls it once, so settings applied earlier still
 * reach the view. The screen mode is kept in a static field, so every instance of this presenter
 * shares it. Each method first asks the runtime whether a replacement is registered under its key,
 * and if so dispatches to it and skips its own body.
 */
package com.youku.player2.plugin.tipsview.leftbottom.trialSVipPrivilege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;
import com.youku.player2.plugin.tipsview.TipsPlugin;
import com.youku.player2.plugin.tipsview.widget.ITipsContainerView;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.dalroria.android.R;

/**
 * 会员体验 - 提示专用Presenter
 */
public class SVipPrivilegeTrialTipsPresenter extends TipsPresenter implements SVipPrivilegeTrialTipsContract.View {
    private static transient IpChange $ipChange;
    /**
     * 屏幕模式
     */
    public static int screenMode = 1;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * TipsViewUI
     */
    private SVipPrivilegeTrialTipsView tipsView;

    /**
     * UI配置
     */
    private SVipPrivilegeTrialTipsConfig mUiConfig;

    /**
     * 点击按钮事件监听器
     */
    private SVipPrivilegeTrialTipsView.IOnTipsClickListener mOnTipsClickListener;

    /**
     * 小提示事件监听器
     */
    private SVipPrivilegeTrialTipsContract.ITipsListener tipsListener;

    @Override
    public void setTipsUiConfig(BaseTipsUiConfig uiConfig) {
        // The cast throws ClassCastException if a config of another BaseTipsUiConfig subtype is
        // passed; a null config passes through the cast.
        applyUiConfig((SVipPrivilegeTrialTipsConfig) uiConfig);
    }

    @Override
    public void setTipsListener(SVipPrivilegeTrialTipsContract.ITipsListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30453")) {
            ipChange.ipc$dispatch("30453", new Object[]{this, listener});
            return;
        }
        // The listener is only stored here; it is read when the tip shows or hides, so it can be
        // set at any time before then.
        tipsListener = listener;
    }

    @Override
    public void setOnTipsClickListener(SVipPrivilegeTrialTipsView.IOnTipsClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30449")) {
            ipChange.ipc$dispatch("30449", new Object[]{this, listener});
            return;
        }
        // The listener is kept in the field so inflateView can attach it later, and it is
        // forwarded now when the view already exists, so the view gets the listener whichever call
        // comes first.
        this.mOnTipsClickListener = listener;
        SVipPrivilegeTrialTipsView sVipPrivilegeTrialTipsView = this.tipsView;
        if (sVipPrivilegeTrialTipsView != null) {
            sVipPrivilegeTrialTipsView.setOnTipsClickListener(listener);
        }
    }

    @Override
    public View onCreateTipsView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30440")) {
            return (View) ipChange.ipc$dispatch("30440", new Object[]{this, context});
        }
        this.mContext = context;
        // Later calls reuse the existing view, but mContext is still replaced by the newest
        // context.
        if (this.tipsView == null) {
            inflateView();
        }
        return this.tipsView;
    }

    @Override
    public void setTipsView(ITipsContainerView tipsView2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30456")) {
            ipChange.ipc$dispatch("30456", new Object[]{this, tipsView2});
            return;
        }
        super.setTipsView(tipsView2);
    }

    /**
     * The config is stored both as tipsUiConfig and as mUiConfig. The shared static screenMode is
     * reset to 1, so the view is drawn for mode 1 until the next onScreenModeChanged.
     */
    public void applyUiConfig(SVipPrivilegeTrialTipsConfig uiConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30454")) {
            ipChange.ipc$dispatch("30454", new Object[]{this, uiConfig});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsPlugin.TAG, "setTipsUiConfig:" + uiConfig);
        }
        this.tipsUiConfig = uiConfig;
        this.mUiConfig = uiConfig;
        screenMode = 1;
        refreshView();
    }

    @Override
    public boolean onScreenModeChanged(Integer currentMode, boolean needRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30442")) {
            return ((Boolean) ipChange.ipc$dispatch("30442", new Object[]{this, currentMode, Boolean.valueOf(needRefresh)})).booleanValue();
        }
        // This writes the shared static, so every presenter instance draws with this mode on its
        // next refresh. A null currentMode throws NullPointerException when unboxed. The view is
        // refreshed before the superclass is told, and the superclass result is returned
        // unchanged.
        screenMode = currentMode.intValue();
        refreshView();
        return super.onScreenModeChanged(currentMode, needRefresh);
    }

    public int getOrientation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30438")) {
            return ((Integer) ipChange.ipc$dispatch("30438", new Object[]{this})).intValue();
        }
        Context context = this.mContext;
        // Falls back to 2, the value of Configuration.ORIENTATION_LANDSCAPE, when no context has
        // been stored yet, that is before onCreateTipsView.
        return (context == null || context.getResources() == null) ? 2 : this.mContext.getResources().getConfiguration().orientation;
    }

    private void inflateView() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "30439")) {
            if (this.tipsView == null) {
                // The view is inflated with no parent, so whoever receives it from
                // onCreateTipsView decides where it is attached; mContext must already be set, as
                // onCreateTipsView ensures.
                this.tipsView = (SVipPrivilegeTrialTipsView) LayoutInflater.from(this.mContext).inflate(R.layout.plugin_svip_privilege_tips, null);
                // Attaches the listener recorded earlier, which may be null, then draws with the
                // current config and screen mode.
                this.tipsView.setOnTipsClickListener(this.mOnTipsClickListener);
                this.tipsView.setPresenter(this);
                refreshView();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("30439", new Object[]{this});
    }

    @Override
    public void onTipsDidShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30444")) {
            ipChange.ipc$dispatch("30444", new Object[]{this});
            return;
        }
        super.onTipsDidShow();
        if (this.tipsListener != null) {
            SVipPrivilegeTrialTipsConfig sVipPrivilegeTrialTipsConfig = this.mUiConfig;
            // Reports the config's biz value, or an empty string when no config has been applied
            // yet.
            this.tipsListener.onTipsDidShow(sVipPrivilegeTrialTipsConfig != null ? sVipPrivilegeTrialTipsConfig.getBiz() : "");
        }
    }

    @Override
    public void onTipsDidHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30443")) {
            ipChange.ipc$dispatch("30443", new Object[]{this});
            return;
        }
        super.onTipsDidHide();
        if (this.tipsListener != null) {
            // The hide callback takes no arguments, so nothing from the config is passed on.
            this.tipsListener.onTipsDidHided();
        }
    }

    private void refreshView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30462")) {
            ipChange.ipc$dispatch("30462", new Object[]{this});
            return;
        }
        SVipPrivilegeTrialTipsView sVipPrivilegeTrialTipsView = this.tipsView;
        if (sVipPrivilegeTrialTipsView != null) {
            // The view receives the shared mode and this instance's config, which is still null if
            // no config has been applied.
            sVipPrivilegeTrialTipsView.updateUi(screenMode, this.mUiConfig);
        }
    }
}
