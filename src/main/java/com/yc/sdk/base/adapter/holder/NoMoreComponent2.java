/*
 * End-of-list row that reuses NoMoreViewHolder's layout and setup, then hides the guideLine view.
 */
package com.yc.sdk.base.adapter.holder;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

/**
 * 基于NoMoreViewHolder，隐藏guideLine
 */
public class NoMoreComponent2 extends NoMoreViewHolder {

	private static transient IpChange $ipChange;

	@Override
	public void afterViewCreated() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2770")) {
			change.ipc$dispatch("2770", new Object[]{this});
			return;
		}
		// super runs first so img and tips are set up; the inherited child_no_more layout must
		// contain a view with id guideLine for the next call to work.
		super.afterViewCreated();
		findById(R.id.guideLine).setVisibility(View.GONE);
	}


}
