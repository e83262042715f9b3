/*
 * Binds a SectionTitle to a single text view, copying its title text and color. afterViewCreated
 * looks the view up once, so it must run before bindView.
 */
package com.yc.buss.brandstardetail.viewholder;

import com.yc.buss.brandstardetail.SectionTitle;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class BrandStarDetailTitleVH extends BaseAdapterItem<SectionTitle> {

    private ChildTextView title;

    @Override
    protected int itemViewId() {
        return R.layout.brand_star_detail_title;
    }

    @Override
    protected void afterViewCreated() {
        title = (ChildTextView) findById(R.id.brand_star_title);
    }

    @Override
    protected void bindView(SectionTitle m, CommonAdapter adapter) {
        title.setText(m.title);
        title.setTextColor(m.color);
    }

}
