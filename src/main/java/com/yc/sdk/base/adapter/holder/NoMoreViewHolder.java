/*
 * End-of-list row built from R.layout.child_no_more: afterViewCreated looks up the tips text and
 * img image once, gives the image a drawable from IResourceService and a click handler, and
 * colours the tips from the UI service; bindView then only tags the row, whatever the data.
 * Subclasses reuse img and tips after calling super.afterViewCreated.
 */
package com.yc.sdk.base.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

public class NoMoreViewHolder extends BaseAdapterItem<Object> implements View.OnClickListener {

	private static transient IpChange $ipChange;

	/**
	 * img and tips are assigned in afterViewCreated and stay null until it runs, so subclasses
	 * must call super before touching them.
	 */
	protected ImageView img;
	protected ChildTextView tips;

	@Override
	public int itemViewId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2782")) {
			return (Integer) change.ipc$dispatch("2782", new Object[]{this});
		}
		return R.layout.child_no_more;
	}

	@Override
	public void afterViewCreated() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2777")) {
			change.ipc$dispatch("2777", new Object[]{this});
			return;
		}
		tips = findById(R.id.tips);
		img = findById(R.id.img);
		img.setBackground(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_blow, getContext().getResources()));
		// The holder itself is the listener, so a tap on the image goes to onClick below.
		img.setOnClickListener(this);
		tips.setTextColor(SdkServiceLocator.getUi().getNomoreColor());//设置无更多的默认颜色
	}

	/**
	 * data is never read, so the row looks the same for any item, null included.
	 */
	@Override
	public void bindView(Object data, CommonAdapter adapter) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2779")) {
			change.ipc$dispatch("2779", new Object[]{this, data, adapter});
			return;
		}
		setTag("no_spaces");//打上自定义标签tag
	}

	/**
	 * Apart from the handler check the body is empty, so tapping the image does nothing unless a
	 * subclass or handler supplies behaviour.
	 */
	@Override
	public void onClick(View v) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2785")) {
			change.ipc$dispatch("2785", new Object[]{this, v});
		}
	}

}
