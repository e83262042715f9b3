/*
 * Shows one brand image in a list row: the row's layout supplies an image view and a holder view,
 * and each bind makes the holder visible and loads the given url into the image.
 */
package com.yc.buss.watchlearn.vh;

import android.view.View;
import android.widget.ImageView;

import com.yc.module.common.R;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;

public class BrandImageViewHolder extends ChildBaseViewHolder<String> {
    private ImageView showImage;
    private View viewHolder;

    @Override
    public int itemViewId() {
        return R.layout.child_new_watch_learn_item_image_view;
    }

    @Override
    public void afterViewCreated() {
        this.showImage = (ImageView) findById(R.id.brand_image);
        this.viewHolder = findById(R.id.holder_view);
    }

    @Override
    public void bindView(String url, CommonAdapter holder) {
        // Nothing in this class hides the holder view again, so once bound it stays visible for
        // every recycled row.
        viewHolder.setVisibility(View.VISIBLE);
        com.taobao.phenix.intf.b.abL().kK(url).f(showImage);
    }
}
