/*
 * Holder for the row shown when a list has no more content. It picks one of two layouts by view
 * type, sets itself as the image's click listener once the view exists, and on each bind only sets
 * its tag to "no_spaces".
 */
package com.dalroria.android.newsearch.holder;

import android.view.View;
import android.widget.ImageView;

import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

/**
 * 没有更多内容
 */
public class NoMoreContentComponent extends ChildBaseViewHolder<Object> implements View.OnClickListener {
    private ChildTextView tips;
    private ImageView img;

    @Override
    public int itemViewId() {
        // View type 7 gets content_end_component; every other view type gets child_no_more.
        return getViewType() == 7 ? R.layout.content_end_component : R.layout.child_no_more;
    }

    @Override
    public void afterViewCreated() {
        tips = findById(R.id.tips);
        img = findById(R.id.img);
        img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindView(final Object dto, CommonAdapter adapter) {
        setTag("no_spaces");
    }

}
