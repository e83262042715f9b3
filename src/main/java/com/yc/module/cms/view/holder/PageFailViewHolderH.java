/*
 * A list item holder shown when loading the next page failed. It inflates the retry layout, and
 * tapping the retry image asks the owning fragment to fetch the next page again. bindView ignores
 * its data, so the row never changes after creation.
 */
package com.yc.module.cms.view.holder;

import android.view.View;

import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.fragment.ChildOneFragment;

public class PageFailViewHolderH extends ChildBaseViewHolder {
    private View retryBtn;

    @Override
    public int itemViewId() {
        return R.layout.retry_h;
    }

    @Override
    public void afterViewCreated() {
        retryBtn = findById(R.id.retry_img);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ChildOneFragment can retry; a tap inside any other fragment type does
                // nothing.
                if(fragment instanceof ChildOneFragment){
                    ((ChildOneFragment)fragment).retryNextPage();
                }
            }
        });
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {

    }
}
