/*
 * View holder for a page-failure row: it inflates child_page_fail2 and wires the retry button to a
 * RetryClickListener that holds this holder, while binding adds nothing. Each method first
 * forwards to $ipChange when that static field holds an IpChange.
 */
package com.dalroria.android.home.holder;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;

public class PageFailViewHolder extends ChildBaseViewHolder {
    public static transient volatile IpChange $ipChange;
    private View retryBtn;

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("itemViewId.()I", new Object[]{this})).intValue();
        }
        return R.layout.child_page_fail2;
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterViewCreated.()V", new Object[]{this});
            return;
        }
        // This has to run after inflation because the button is looked up inside the created item
        // view; the reference is kept in retryBtn.
        this.retryBtn = findById(R.id.retry_btn);
        this.retryBtn.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void bindView(Object obj, CommonAdapter bindContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindView.(Ljava/lang/Object;Lcom/yc/sdk/base/adapter/c;)V", new Object[]{this, obj, bindContext});
        }
    }
}
