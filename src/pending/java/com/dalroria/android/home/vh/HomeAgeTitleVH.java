/*
 * Sets up an image-only card: once the view exists it uses card mode 7 and a centred, stretched
 * cover with no title. Each bind recomputes needDoAction from the item's ItemDTO, and
 * needClickAnimation reads that flag together with child mode.
 */
package com.dalroria.android.home.vh;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.sdk.business.childmode.ChildModeService;

public class HomeAgeTitleVH extends CmsCardVH {
    private boolean needDoAction = true;

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        cardView.setCardMode(7);
        ((FrameLayout.LayoutParams)cardView.coverImage.getLayoutParams()).gravity= Gravity.CENTER;
        // FIT_XY stretches the image to fill the view and does not keep its aspect ratio.
        cardView.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    /**
     * 没有childMediaType或dataId的卡片不需要点击
     * @param itemDO
     * @param tag
     */
    @Override
    public void bindViewInner(ItemDO itemDO, Object tag) {
        super.bindViewInner(itemDO, tag);
        // Holders are reused, so the flag is reset first; otherwise a card that once lacked ids
        // would keep later cards from animating.
        needDoAction=true;
        // Data that is not an ItemDTO leaves needDoAction true.
        if(itemDO.iCardData instanceof ItemDTO){
            ItemDTO im=(ItemDTO) itemDO.iCardData;
            if(TextUtils.isEmpty(im.childMediaType) || TextUtils.isEmpty(im.getDataId())){
                needDoAction=false;
            }
        }

    }

    @Override
    public boolean needClickAnimation() {
        // Click animation is off in child mode, and also for cards without childMediaType or
        // dataId.
        boolean isChildMode = ServiceManager.getService(ChildModeService.class).isChildMode();
        return !isChildMode && needDoAction;
    }
}
