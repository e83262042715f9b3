/*
 * Shows a section header for a FamilyTitle item, with a "see all" link. afterViewCreated looks up
 * the three views and sets the link text. Taps on either the text or the picture open the same
 * star list route. The link views are made visible only when SdkServiceLocator.isXXYK() is true,
 * and otherwise keep the layout's visibility. bindView applies the item's text and color and
 * colors the link text too.
 */
package com.yc.buss.brandstardetail.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.yc.buss.brandstardetail.FamilyTitle;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;

public class BrandStarDetailFamilyTitleVH extends BaseAdapterItem<FamilyTitle> {

    private ChildTextView familyTitle;
    private ChildTextView seeAll;
    private ImageView seeAllPicture;

    @Override
    protected int itemViewId() {
        return R.layout.family_title;
    }

    @Override
    protected void afterViewCreated() {
        familyTitle = (ChildTextView)findById(R.id.family_title);
        seeAll = (ChildTextView)findById(R.id.see_all);
        seeAllPicture = (ImageView)findById(R.id.see_all_pic);


        seeAll.setText("全部动画明星");
        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners open the same route with node 4770, so changing the target means
                // editing both.
                RouterUtils.openRoute(getContext(), "youku://child/star/list?nodeId=" + 4770);
            }
        });

        seeAllPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtils.openRoute(getContext(), "youku://child/star/list?nodeId=" + 4770);
            }
        });

        // Visibility is only set to VISIBLE here and never hidden, so the default comes from the
        // layout file.
        if (SdkServiceLocator.isXXYK()) {
            seeAll.setVisibility(View.VISIBLE);
            seeAllPicture.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void bindView(FamilyTitle title, CommonAdapter adapter) {
        familyTitle.setText(title.text);
        familyTitle.setTextColor(title.color);
        seeAll.setTextColor(title.color);
    }

}
