/*
 * Shows a book award item at a fixed width of 248 dp in a 1 by 1 grid cell. After the base class
 * binds the item, it shows the prize name from the item's extra data and turns the hot index into
 * a star rating. It also hides mark 0 when tagMap has it.
 */
package com.yc.module.cms.view.holder;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.common.R;

public class BookAwardCmsCardVH_248X145 extends CmsCardVH {
    private TextView tvSubTitle;
    private RatingBar rbHot;
    private ImageView readBtn;


    @Override
    public int[] getViewGridSize() {
        return new int[]{1, 1};
    }

    @Override
    public int getWidth() {
        return dp2px(248);
    }

    @Override
    public int itemViewId() {
        return R.layout.cms_book_award_card;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        tvSubTitle = (TextView) findById(R.id.tvSubTitle);
        rbHot = (RatingBar) findById(R.id.rbHot);
        readBtn = (ImageView) findById(R.id.readBtn);
        cardView.setSupportDynamicSize(false);


    }
    @Override
    public void bindViewInner(ItemDO fromComponentData, Object customTag) {
        super.bindViewInner(fromComponentData, customTag);
        ItemDTO iCardData = (ItemDTO) fromComponentData.iCardData;
        tvSubTitle.setText((String) iCardData.getExtraExtend("prizeName")); //赠送书的名称
        try {
            // A missing hotIndex passes null to parseInt, which throws NumberFormatException, and
            // the card shows one star.
            int value = Integer.parseInt((String) iCardData.getExtraExtend("hotIndex"));
            // Values from 0 to 5 are shown as they are; any other number, such as 7 or -1, shows
            // one star.
            if (value >= 0 && value <= 5) {
                rbHot.setRating(value);
            } else {
                rbHot.setRating(1);
            }
        } catch (NumberFormatException e) {//could not parse
            rbHot.setRating(1);
        }
		if (tagMap.containsKey(0)) {
			createMark(0).hide();
		}
    }


}
