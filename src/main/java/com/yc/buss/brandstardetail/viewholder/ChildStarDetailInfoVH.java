/*
 * Shows a star's name, English alias and introduction from the bound item.
 */
package com.yc.buss.brandstardetail.viewholder;

import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildStarBasicDTO;
import com.yc.sdk.widget.ChildTextView;

public class ChildStarDetailInfoVH extends BaseAdapterItem {
    private ChildTextView starName;
    private ChildTextView starAliasEn;
    private ChildTextView starIntroduction;
    @Override
    protected int itemViewId() {
        return R.layout.child_star_detail_info;
    }

    @Override
    protected void afterViewCreated() {
            starName = (ChildTextView) findById(R.id.star_name);
            starAliasEn = (ChildTextView) findById(R.id.star_aliasEn);
            starIntroduction = (ChildTextView) findById(R.id.star_introduction);
    }

    /**
     * The adapter item is raw, so data arrives as Object and is cast to ChildStarBasicDTO for each
     * field. Binding any other type throws ClassCastException.
     */
    @Override
    protected void bindView(Object data, CommonAdapter adapter) {
        starName.setText(((ChildStarBasicDTO) data).name);
        starAliasEn.setText(((ChildStarBasicDTO) data).aliasEn);
        starIntroduction.setText(((ChildStarBasicDTO) data).introduction);
    }
}
