/*
 * Binds the main home card, which is a CMS card plus a shadow image whose width follows the card's
 * width. bindViewInner chooses one of two layouts by module type. "AGE" modules get optional
 * scaling from the "scale" extra and their own padding, while other modules are reset to
 * wrap-content with no padding. handleMark adds a title mark for non-AGE items and can hide the
 * system mark. For AGE items the title mark is added during layout instead, and only when scaling
 * applies. cardShadow is looked up in afterViewCreated, so that has to run before bindViewInner.
 */
package com.yc.buss.kidshome.vh;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.LayoutDimens;

import java.io.Serializable;
import java.util.Map;

public class HomeCardVH extends CmsCardVH {


    private static final String TAG = "HomeCardVH";
    private ImageView cardShadow;

    @Override
    public void handleMark(ICardData data) {
        super.handleMark(data);
        // Type 8 is the same mark type that handleAgeCardView creates for scaled AGE cards.
        int markrecType = 8;
        boolean needMarkTitle = true;
        boolean isAge = false;
        boolean showSystemMark = true;
        // Data that is not an ItemDO keeps the defaults: the title mark is shown when the title is
        // non-empty, and the system mark is left alone.
        if (data instanceof ItemDO) {
            ItemDO itemDO = (ItemDO) data;
            needMarkTitle = itemDO.needMarkTitle;
            // Only an Integer value counts here. A missing map, a missing key or a value of
            // another type, such as the String "0", leaves the system mark shown.
            Serializable displayTypeInte = itemDO.componentDO.componentDTO.extraExtend != null ? itemDO.componentDO.componentDTO.extraExtend.get("displayMark") : null;

            if (displayTypeInte != null && displayTypeInte instanceof Integer) {
                if ((int) displayTypeInte == 0) {
                    //不显示标签
                    showSystemMark = false;
                }
            }

            // AGE items skip the title mark here. handleAgeCardView adds it instead, but only when
            // the scale differs from 1.
            if ("AGE".equals(itemDO.componentDO.moduleDO.getModuleDTO().type)) {
                isAge = true;
            }
        }
        if (needMarkTitle && !TextUtils.isEmpty(data.getCDTitle()) && !isAge) {
            createMark(markrecType).refresh(data.getCDTitle(), cardView.mUrlImageView);
        }

        // displayMark 为 0 时隐藏系统标签
        if (!showSystemMark && getMarkView(0) != null) {
            getMarkView(0).hide();
        }
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        cardShadow = (ImageView) findById(R.id.card_shadow);
    }


    @Override
    protected void bindView(ItemDO itemDO, CommonAdapter adapter) {
        super.bindView(itemDO, adapter);
    }

    @Override
    public void bindViewInner(ItemDO itemDO, Object data) {
        super.bindViewInner(itemDO, data);
        if ("AGE".equals(itemDO.componentDO.moduleDO.getModuleDTO().type)) {
            handleAgeCardView(itemDO);
        } else {
            // Resets the size and padding that handleAgeCardView may have set on this same card
            // view during an earlier bind.
            handleDefault();
            // The shadow takes the item's unscaled width in dp. For scaled AGE cards,
            // handleAgeCardView sets it to the scaled width instead.
            cardShadow.getLayoutParams().width = dp2px(itemDO.viewSize()[0]);
        }

        // Only an Integer 0 under "allowShadow" hides the shadow. Otherwise it is shown again on
        // each bind.
        if (cardShadow != null) {
            cardShadow.setVisibility(View.VISIBLE);
        }
        if (cardShadow != null && itemDO.componentDO.componentDTO.extraExtend != null) {
            Serializable serializable  = itemDO.componentDO.componentDTO.extraExtend.get("allowShadow");
            if(serializable!=null && serializable instanceof Integer && ((int) serializable) == 0) {
                cardShadow.setVisibility(View.GONE);
            }

        }
    }

    private void handleDefault() {
        // This cast requires the card view to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardView.setPadding(0, 0, 0, 0);
    }


    /**
     * With scale 1 this only sets the right padding. Otherwise it shrinks the card to floor(size ×
     * scale) dp, centers it, sets the top padding by component type, adds the type-8 title mark
     * and narrows the shadow to match.
     */
    private void handleAgeCardView(ItemDO itemDO) {
        float scale = getScale(itemDO.componentDO.componentDTO.extraExtend);
        // Half of the card-1100 height is the reference value for the video top padding.
        double gilApHeight = (LayoutDimens.getCardSize(1100)[1]);
        int cardPadding = LayoutDimens.cardPadding14;
        int gilApPadding=LayoutDimens.gap7;
        if (scale != 1) {
            float[] realViewSize = getRealViewSize(scale, itemDO);
            boolean isVideo = TextUtils.equals("VIDEO_2N", itemDO.componentDO.type);

            cardView.updateViewSize(ScreenUtils.dip2px(realViewSize[0]), ScreenUtils.dip2px(realViewSize[1]));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            // Splits the height lost to scaling between top and bottom. For example, a height of
            // 60 dp at scale 0.5 becomes 30 dp, giving an itemPadding of 15 dp, which is applied
            // as top padding.
            float itemPadding = (itemDO.viewSize()[1] - realViewSize[1]) / 2;

            if (isVideo) {
                // For video type 1, the top padding is half the reference height minus the scaled
                // height, converted to px and reduced by gap7. Other video types get no top
                // padding.
                float realPadding = (float) (gilApHeight / 2 - realViewSize[1]);
                if(itemDO.ageComponentType ==1) {
                    cardView.setPadding(0, dp2px(realPadding)-gilApPadding, cardPadding, 0);
                }else {
                    cardView.setPadding(0, 0, cardPadding, 0);
                }
            } else {
                cardView.setPadding(0, dp2px(itemPadding), cardPadding, 0);
            }
            if (!TextUtils.isEmpty(itemDO.getCDTitle())) {
                createMark(8).refresh(itemDO.getCDTitle(), cardView.mUrlImageView);
            }
            cardShadow.getLayoutParams().width = dp2px(realViewSize[0]);
        } else {
            cardView.setPadding(0, 0, cardPadding, 0);
        }
    }

    /**
     * Returns the "scale" extra when it parses to a positive number, and 1 otherwise. For example
     * "0.5" gives 0.5, while "0", "-2", an empty value or "abc" give 1; the parse error for "abc"
     * is logged.
     */
    private float getScale(Map<String, Serializable> extraExtend) {
        if (extraExtend != null) {
            String scale = (String) extraExtend.get("scale");

            if (!TextUtils.isEmpty(scale)) {
                try {
                    float value = Float.parseFloat(scale);

                    if (value > 0.0f)
                        return value;

                } catch (Exception e) {
                    Logger2.error(TAG, e.getMessage());
                }
            }
        }
        return 1.0f;
    }

    private float[] getRealViewSize(float scale, ItemDO itemDO) {
        // Both dimensions are rounded down, so [100, 61] at scale 0.5 gives [50, 30]. A scale of
        // 1, or one at or below zero, returns the item's own size array.
        if (scale > 0.0f && scale != 1) {
            return new float[]{(float) (Math.floor(itemDO.viewSize()[0] * scale)), (float) (Math.floor(itemDO.viewSize()[1] * scale))};
        } else {
            return itemDO.viewSize();
        }
    }

    @Override
    public int itemViewId() {
        // This layout must contain R.id.card_shadow, which afterViewCreated reads.
        return R.layout.child_cms_shadow_card;
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

}
