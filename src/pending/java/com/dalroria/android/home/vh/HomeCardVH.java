/*
 * A CMS card holder with no built-in title that decides which marks appear on a card and sizes it
 * by module type. handleMark may bind a title mark on the cover, and it hides mark view 0 when the
 * component's displayMark extra is 0. bindViewInner checks for an "AGE" module. AGE cards are
 * scaled by the component's "scale" extra and padded by component type; all other cards wrap their
 * content with no padding.
 */
package com.dalroria.android.home.vh;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.CardData;

import java.io.Serializable;
import java.util.Map;

public class HomeCardVH extends CmsCardVH{

    @Override
    public void handleMark(CardData cardData) {
        super.handleMark(cardData);
        boolean needMarkTitle=true;
        boolean displayMark=true;
        boolean isRecommend=false;

        // Cards that are not ItemDOs keep the defaults, so they get a title mark whenever their
        // title is non-empty.
        if(cardData instanceof ItemDO){
            ItemDO itemDO= (ItemDO) cardData;
            needMarkTitle=itemDO.needMarkTitle;
            Map<String, Serializable> extraExtend = itemDO.componentDO.componentDTO.extraExtend;
            if(extraExtend!=null) {
                Serializable displayMarkv = extraExtend.get("displayMark");
                // Only an Integer counts: 0 hides the mark, any other number shows it, and a value
                // of another type is ignored.
                if (displayMarkv!=null&&displayMarkv instanceof Integer) {
                    displayMark = ((Integer) displayMarkv).intValue() == 0 ? false : true;
                }
            }
            if (itemDO.iCardData instanceof ItemDTO) {
                ItemDTO itemDTO = (ItemDTO) itemDO.iCardData;
                String gifImg = itemDTO.gifImg;
                // A card with a non-empty gifImg switches to card mode -1 and skips the title
                // mark, but only once cardView exists.
                if(!TextUtils.isEmpty(gifImg)){
                    if(cardView!=null) {
                        cardView.setCardMode(-1);
                        needMarkTitle=false;
                    }
                }
            }

            // AGE modules never get this title mark; handleAgeCardView binds a scaled title
            // instead, and only when the scale is not 1.
            isRecommend="AGE".equals(itemDO.componentDO.moduleDO.getModuleDTO().type);
        }
        if(needMarkTitle) {
            if(!TextUtils.isEmpty(cardData.getCDTitle())&&!isRecommend) {
                createMark(8).bindTitle(cardData.getCDTitle(),cardView.coverImage);
            }
        }
        if (!displayMark) {
            if (getMarkView(0) != null) {
                getMarkView(0).hide();
            }
        }
    }



    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
    }

    @Override
    protected void bindView(ItemDO itemDO, CommonAdapter cardAdapter) {
        super.bindView(itemDO, cardAdapter);
    }

    @Override
    public void bindViewInner(ItemDO componentO, Object payload) {
        super.bindViewInner(componentO, payload);

        boolean isRecommend="AGE".equals(componentO.componentDO.moduleDO.getModuleDTO().type);
        if(isRecommend){
            handleAgeCardView(componentO);
        }else{
            handleDefault();
        }
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    private void handleDefault() {
        // Assumes cardView sits in a LinearLayout; layout params of another class would throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        cardView.setPadding(0,0,0,0);
    }

    /**
     * Reads the "scale" extra as a String, so "0.8" gives 0.8. A missing value, 0 or a negative
     * value gives 1.0. Non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    private float getScale(Map<String,Serializable> extraExtend){
        if(extraExtend!=null) {
            String param = (String) extraExtend.get("scale");
            if (param != null) {
                float temp = Float.parseFloat(param);
                if (temp > 0) {
                    return temp;
                }
            }
        }
        return 1.0f;
    }

    private void handleAgeCardView(ItemDO componentO) {
        float scale = getScale(componentO.componentDO.componentDTO.extraExtend);
        int topPadding = dp2px(8);
        int bottomPadding = dp2px(16);

        // At scale 1 the card keeps its size and only gets the 16 dp right padding.
        if(scale!=1.0f) {
            float[] realViewSize = getRealViewSize(scale,componentO);
            boolean isAgeVideo2n="VIDEO_2N".equals(componentO.componentDO.type);
            cardView.setCardSize(ScreenUtils.dip2px(realViewSize[0]),ScreenUtils.dip2px(realViewSize[1]));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.gravity= Gravity.CENTER;
            float vTopPadding= (float) ((componentO.viewSize()[1]- realViewSize[1])/2);
            float myTopPadding=(float) ((222.7/2.0)-8 - realViewSize[1] );
            // VIDEO_2N items of age type 1 get a top padding measured against a fixed 222.7 dp
            // height, and other VIDEO_2N items get 8 dp. Every other component type centres the
            // scaled card in its unscaled height.
            if(isAgeVideo2n){
                if(componentO.ageComponentType==1) {
                    cardView.setPadding(0,dp2px(myTopPadding),bottomPadding,0);
                }else{
                    cardView.setPadding(0,topPadding,bottomPadding,0);
                }
            }else {
                cardView.setPadding(0, dp2px(vTopPadding),bottomPadding , 0);
            }
            if(!TextUtils.isEmpty(componentO.getCDTitle())) {
                createMark(8).bindScaledTitle(componentO.getCDTitle(), cardView.coverImage,scale);
            }
        }else {
            cardView.setPadding(0, 0, bottomPadding, 0);
        }
    }

    /**
     * Floors each scaled side. For example, a 96.95 by 145.9 view at scale 0.8 becomes 77 by 116.
     */
    private float[] getRealViewSize(float scale,ItemDO componentO) {
        if(scale>0&&scale!=1.0f) {
            return new float[]{(float) Math.floor(componentO.viewSize()[0] * scale), (float) Math.floor(componentO.viewSize()[1] * scale)};
        }else {
            return componentO.viewSize();
        }
    }
}
