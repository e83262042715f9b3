/*
 * Shows the page-failure layout with a retry button that asks the hosting fragment to load the
 * next page again. The click handler acts only when the holder's fragment is a ChildOneFragment;
 * otherwise the click does nothing. bindView ignores its data, so the row looks the same whatever
 * item it is bound to.
 */
package com.youku.child.base.home.holder;

import android.view.View;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.youku.android.child.base.R;

public class PageFailViewHolder extends ChildBaseViewHolder {

    private View retryBtn;

    @Override
    public int itemViewId() {
        return R.layout.child_page_fail2;
    }

    @Override
    public void afterViewCreated() {
        retryBtn = (View) findById(R.id.retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof ChildOneFragment) {
                    ((ChildOneFragment) fragment).retryNextPage();
                }
            }
        });
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
    }
}
