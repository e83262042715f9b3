/*
 * Binds one selectable material cell. afterViewCreated looks up the icon, lock, VIP badge and
 * title views once. Each bindView call then sets the badge, lock and icon from the material and
 * sends one exposure event. Every branch sets the views it touches, so a recycled cell does not
 * carry over the badge, lock or image of an earlier item.
 */
package com.yc.module.interactive.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.module.interactive.dto.CoProductionGameMaterialDTO;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;

import java.util.HashMap;

public class IPSelectItemVH extends BaseAdapterItem<CoProductionGameMaterialDTO> {
    private static transient IpChange $ipChange;

    private TUrlImageView ivIpIcon;
    private ImageView ivIpLock;
    private ImageView ivVipTips;
    private ChildTextView tvIpTitle;

    @Override
    protected int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25999")) {
            return (Integer) change.ipc$dispatch("25999", new Object[]{this});
        }

        return R.layout.ip_select_item;
    }

    @Override
    protected void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25995")) {
            change.ipc$dispatch("25995", new Object[]{this});
            return;
        }

        ivIpIcon = (TUrlImageView) findById(R.id.ivIpIcon);
        ivIpLock = (ImageView) findById(R.id.ivIpLock);
        ivVipTips = (ImageView) findById(R.id.ivVipTips);
        tvIpTitle = (ChildTextView) findById(R.id.tvIpTitle);
    }

    @Override
    protected void bindView(CoProductionGameMaterialDTO dto, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25998")) {
            change.ipc$dispatch("25998", new Object[]{this, dto, adapter});
            return;
        }

        // A null material returns at once, leaving every view as the previous binding left it.
        if (null == dto) {
            return;
        }

        // Only the exact mode "charges" counts as paid, which shows the badge and shows the lock
        // until purchaseStatus is true; any other mode, including null, hides both.
        if ("charges".equals(dto.mode)) {
            ivVipTips.setVisibility(View.VISIBLE);
            if(dto.purchaseStatus){
                ivIpLock.setVisibility(View.GONE);
            }else{
                ivIpLock.setVisibility(View.VISIBLE);
            }
        } else {
            ivVipTips.setVisibility(View.GONE);
            ivIpLock.setVisibility(View.GONE);
        }

        // With no star or an empty URL the icon is cleared, so a recycled view never keeps its
        // previous image.
        if (null != dto.star) {
            String starImgUrl = dto.star.starImgUrl;
            if(!TextUtils.isEmpty(starImgUrl)){
                ivIpIcon.setImageUrl(starImgUrl);
            } else {
                ivIpIcon.setImageUrl(null);
            }
        } else {
            ivIpIcon.setImageUrl(null);
        }

        // ut
        if(this.context instanceof ChildBaseActivity){
            ChildBaseActivity activity = (ChildBaseActivity) this.context;
            HashMap<String, String> arg = new HashMap<>();
            // The template id is appended to the page SPM, so page SPM "a.b" with template 42
            // gives "a.b.parkour_model.42".
            arg.put("spm", activity.getUTPageSPM()+".parkour_model."+dto.templateId);
            ServiceManager.getService(IUTBase.class).utSendExposure(activity.getUTPageName(), "exp_parkour_model", arg);
        }
    }
}
