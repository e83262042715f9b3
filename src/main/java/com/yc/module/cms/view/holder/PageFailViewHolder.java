/*
 * A failure row for a paged list. After inflation it wires the retry button so the hosting
 * fragment retries loading the next page, and binding does nothing.
 */
package com.yc.module.cms.view.holder;

import android.view.View;

import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.fragment.ChildOneFragment;

public class PageFailViewHolder extends BaseAdapterItem{
    private View retryBtn;
    @Override
    public int itemViewId() {
        return R.layout.child_page_fail2;
    }

    @Override
    public void afterViewCreated() {
        retryBtn = findById(R.id.retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the holder's fragment is a ChildOneFragment.
                if (fragment instanceof  ChildOneFragment){
                    ((ChildOneFragment) fragment).retryNextPage();
                }
            }
        });
    }

    @Override
    public void bindView(Object o, CommonAdapter adapter) {

    }

    @Override
    public boolean needSetFragment() {
        return true;
    }
}
