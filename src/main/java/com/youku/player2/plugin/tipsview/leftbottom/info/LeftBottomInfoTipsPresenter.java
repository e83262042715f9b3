/*
 * Presenter for the left-bottom info tip. It lazily inflates one LeftBottomInfoTipsView and keeps
 * the latest UI config and click listener, so each reaches the view whether it arrives before or
 * after the view exists. It also forwards show and hide events to an optional ITipsListener. Each
 * method first asks AndroidInstantRuntime whether its key is supported; if so, it hands the call
 * and arguments to $ipChange.ipc$dispatch and skips its own body. Config and listeners should be
 * set through this presenter, because inflateView copies them onto the view when it is created.
 */
package com.youku.player2.plugin.tipsview.leftbottom.info;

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

public class LeftBottomInfoTipsPresenter extends TipsPresenter implements LeftBottomInfoTipsContract.View{

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Context used by inflateView; onCreateTipsView ignores its own context argument and inflates
     * with this one.
     */
    private Context mContext;
    //场景自定义的UIConfig
    private LeftBottomInfoTipsUiConfig mUiConfig;

    /**
     * Kept here so that a listener set before the view is inflated is still handed to it in
     * inflateView.
     */
    private LeftBottomInfoTipsView.IOnTipsClickListener mOnTipsClickListener;
    private LeftBottomInfoTipsContract.ITipsListener tipsListener;

    //保存创建的widget，便于外部更新Config
    private LeftBottomInfoTipsView tipsView;


    public LeftBottomInfoTipsPresenter(Context context){
        this.mContext = context;
    }

    @Override
    public void setTipsUiConfig(BaseTipsUiConfig baseTipsUiConfig) {
        // Casts to the info config type: any other BaseTipsUiConfig subclass throws
        // ClassCastException here, while null passes the cast and is stored.
        applyUiConfig((LeftBottomInfoTipsUiConfig) baseTipsUiConfig);
    }

    @Override
    public void setTipsListener(LeftBottomInfoTipsContract.ITipsListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30229")) {
            change.ipc$dispatch("30229", new Object[]{this, listener});
            return;
        }
        this.tipsListener = listener;
    }

    @Override
    public void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener onTipsClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30221")) {
            change.ipc$dispatch("30221", new Object[]{this, onTipsClickListener});
            return;
        }
        mOnTipsClickListener = onTipsClickListener;
        // If the view already exists it gets the new listener now; otherwise inflateView attaches
        // it later.
        if (tipsView != null) {
            tipsView.setOnTipsClickListener(mOnTipsClickListener);
        }
    }

    @Override
    public View onCreateTipsView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30212")) {
            return (View) change.ipc$dispatch("30212", new Object[]{this, context});
        }
        // The view is created once; later calls return the same instance.
        if(tipsView == null){
            inflateView();
        }

        return tipsView;
    }

    @Override
    public void setTipsView(ITipsContainerView tipsView){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30232")) {
            change.ipc$dispatch("30232", new Object[]{this, tipsView});
            return;
        }
        super.setTipsView(tipsView);
    }

    /**
     * 更新UI配置，已创建的tipsview同步刷新
     * @param baseTipsUiConfig
     */
    public void applyUiConfig(LeftBottomInfoTipsUiConfig baseTipsUiConfig){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30230")) {
            change.ipc$dispatch("30230", new Object[]{this, baseTipsUiConfig});
            return;
        }
        if(LogUtils2.DEBUG){
            LogUtils2.d(TipsPlugin.TAG, "setTipsUiConfig:" + baseTipsUiConfig);
        }
        // Stored even when no view exists yet, so inflateView can apply it at creation; a null
        // config is stored and passed to the view unchanged.
        mUiConfig = baseTipsUiConfig;
        if(tipsView != null){
            tipsView.updateUi(baseTipsUiConfig);
        }
    }

    @Override
    public boolean onScreenModeChanged(Integer screenMode, boolean isPortrait) {
        boolean isOrientationChanged = false;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30214")) {
            return (Boolean) change.ipc$dispatch("30214", new Object[]{this, screenMode, isPortrait});
        }
        if(tipsView != null ){
            // screenMode 1 gives true and any other value gives false; isPortrait is not consulted
            // for this flag. For example, screenMode 1 calls refreshContentWidth(true). With no
            // view yet nothing is refreshed, and the base class result is returned in every case.
            isOrientationChanged = screenMode.intValue() == 1;
            tipsView.refreshContentWidth(isOrientationChanged);
        }
        return super.onScreenModeChanged(screenMode,isPortrait);
    }

    private void inflateView(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30211")) {
            change.ipc$dispatch("30211", new Object[]{this});
            return;
        }
        if(tipsView != null){
            //已经创建过，不需要创建
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the root's layout_ attributes are not turned into
        // LayoutParams here; the layout's root must be a LeftBottomInfoTipsView or the cast
        // throws.
        tipsView = (LeftBottomInfoTipsView) inflater.inflate(R.layout.plugin_left_bottom_info_tips, null);
        // Listener, presenter and stored config are applied in this order right after inflation,
        // so values set earlier on this presenter are not lost.
        tipsView.setOnTipsClickListener(mOnTipsClickListener);
        tipsView.setPresenter(this);
        tipsView.updateUi(mUiConfig);
    }

    @Override
    public void onTipsDidShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30217")) {
            change.ipc$dispatch("30217", new Object[]{this});
            return;
        }
        // Base class handling runs before the external listener is notified; onTipsDidHide keeps
        // the same order.
        super.onTipsDidShow();
        if (tipsListener != null) {
            tipsListener.onTipsDidShow();
        }
    }

    @Override
    public void onTipsDidHide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30215")) {
            change.ipc$dispatch("30215", new Object[]{this});
            return;
        }
        super.onTipsDidHide();
        if (tipsListener != null) {
            tipsListener.onTipsDidHided();
        }
    }
}
