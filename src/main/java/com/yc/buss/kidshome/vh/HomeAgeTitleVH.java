package com.yc.buss.kidshome.vh;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.sdk.business.service.IAppConfig;

/**
 * Description: 年龄组标题图
 */

public class HomeAgeTitleVH extends CmsCardVH {

    /**
     * This flag is set on each bind of an item. It is false while the bound item has no media type
     * or id.
     */
    private boolean needDoAction = true;

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        cardView.setCardMode(7);
        ((FrameLayout.LayoutParams) cardView.mUrlImageView.getLayoutParams()).gravity = Gravity.CENTER;
        cardView.mUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void bindViewInner(ItemDO itemDO, Object pageConfig) {
        super.bindViewInner(itemDO, pageConfig);
        if (itemDO.iCardData instanceof ItemDTO) {
            ItemDTO itemDTO = (ItemDTO) itemDO.iCardData;
            boolean isValid = !TextUtils.isEmpty(itemDTO.childMediaType) && !TextUtils.isEmpty(itemDTO.getDataId());
            needDoAction = isValid;
        }
    }

    @Override
    public boolean needClickAnimation() {
        // The animation is off on low-end devices and for an item without a media type or id.
        return !ServiceManager.getService(IAppConfig.class).isLowDevice() && needDoAction;
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
