/*
 * Calls super first, as Fragment requires, then runs PayManager's resume or pause check so pay
 * checks follow the host page's lifecycle.
 */
package com.youku.paysdk.util;

import android.app.Fragment;

import com.youku.paysdk.PayManager;

/**
 * 页面恢复/暂停时通知支付管理器
 *
 */
public class VipPluginFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		PayManager.getInstance().onResumePayCheck();
	}

	@Override
	public void onPause() {
		super.onPause();
		PayManager.getInstance().onPausePayCheck();
	}
}
