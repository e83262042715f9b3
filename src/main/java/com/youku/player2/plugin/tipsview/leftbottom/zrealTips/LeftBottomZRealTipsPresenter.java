/*
 * Presenter for a bottom-left tip that builds its view lazily in onCreateTipsView and pushes the
 * current screen mode and config into it through updateTipsView whenever either changes. A click
 * listener set before the view exists is kept and handed over at inflation. Show and hide
 * callbacks from the base presenter are passed on to the optional tips listener.
 */
package com.youku.player2.plugin.tipsview.leftbottom.zrealTips;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.draralor.utils.LogUtils2;
import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;
import com.youku.player2.plugin.tipsview.TipsPlugin;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsView;
import com.youku.player2.plugin.tipsview.widget.ITipsContainerView;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.dalroria.android.R;

/**
 * 左下角的提示信息
 */
public class LeftBottomZRealTipsPresenter extends TipsPresenter implements LeftBottomZRealTipsContract.View {

	private LeftBottomZRealTipsView mTipsView;
	private LeftBottomZRealTipsConfig mUiConfig;
	private LeftBottomInfoTipsView.IOnTipsClickListener mOnTipsClickListener;
	private Context mContext;
	private LeftBottomZRealTipsContract.ITipsListener mTipsListener;

	/**
	 * Static, so it is shared by every instance and read directly by the view in initViews. 1 is
	 * the default, and setUiConfig resets it to 1.
	 */
	public static int screenMode = 1;


	/**
	 * 设置提示信息的按钮点击监听
	 *
	 * @param listener 监听回调
	 */
	@Override
	public void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener listener) {
		mOnTipsClickListener = listener;
		if (mTipsView != null) {
			mTipsView.setOnTipsClickListener(listener);
		}
	}

	@Override
	public boolean onScreenModeChanged(Integer mode, boolean performanceMode) {
		// Stored before the refresh so updateTipsView sends the new mode to the view.
		screenMode = mode;
		updateTipsView();
		return super.onScreenModeChanged(mode, performanceMode);
	}

	/**
	 * 返回提示视图
	 *
	 * @param context Context
	 * @return View
	 */
	@Override
	public View onCreateTipsView(Context context) {
		mContext = context;
		if (mTipsView == null) {
			inflateView();
		}
		return mTipsView;
	}

	@Override
	public void setTipsView(ITipsContainerView view) {
		super.setTipsView(view);
	}

	@Override
	public void setTipsUiConfig(BaseTipsUiConfig uiConfig) {
		// Throws ClassCastException if the config is of any other subclass.
		setUiConfig((LeftBottomZRealTipsConfig) uiConfig);
	}

	public void setUiConfig(LeftBottomZRealTipsConfig config) {
		if (LogUtils2.DEBUG) {
			LogUtils2.d(TipsPlugin.TAG, "setTipsUiConfig:" + config);
		}
		tipsUiConfig = config;
		mUiConfig = config;
		// A new config resets the mode to 1, so updateUi takes the full-screen branch unless the
		// device is in portrait.
		screenMode = 1;
		updateTipsView();
	}

	public int getOrientation() {
		if (mContext != null && mContext.getResources() != null) {
			return mContext.getResources().getConfiguration().orientation;
		}
		// Falls back to landscape when onCreateTipsView has not yet supplied a context.
		return Configuration.ORIENTATION_LANDSCAPE;
	}

	private void inflateView() {
		if (mTipsView != null) {
			return;
		}
		// The layout root must be a LeftBottomZRealTipsView or the cast fails. onFinishInflate
		// runs inside this call, before setPresenter, so the view's own refresh there is skipped
		// and the updateTipsView call below does it instead.
		mTipsView = (LeftBottomZRealTipsView) LayoutInflater.from(mContext).inflate(R.layout.plugin_left_bottom_zreal_tips, null);
		mTipsView.setOnTipsClickListener(mOnTipsClickListener);
		mTipsView.setPresenter(this);
		updateTipsView();
	}

	@Override
	public void onTipsDidShow() {
		super.onTipsDidShow();
		if (mTipsListener != null) {
			mTipsListener.onTipsDidShow();
		}
	}

	@Override
	public void onTipsDidHide() {
		super.onTipsDidHide();
		if (mTipsListener != null) {
			mTipsListener.onTipsDidHided();
		}
	}

	@Override
	public void setTipsListener(LeftBottomZRealTipsContract.ITipsListener listener) {
		mTipsListener = listener;
	}


	/**
	 * 刷新提示视图
	 */
	private void updateTipsView() {
		if (mTipsView != null) {
			mTipsView.updateUi(screenMode, mUiConfig);
		}
	}
}
