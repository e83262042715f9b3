/*
 * Shows a single clickable banner image for the parent page. afterViewCreated rounds the image
 * corners and attaches a click listener once. bindView then stores the LearnBannerDTO from the row
 * data, loads its image and records tracking. The listener reads the stored DTO at tap time, so it
 * opens whichever banner was bound last.
 */
package com.dalroria.android.parent.good.vh;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.youku.arch.util.UIUtils;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.parent.dto.LearnBannerDTO;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;

/**
 * 乐学 banner
 */
public class LearnBannerVH  extends UtBaseVH<ParentHomeDataDTO> {

    private static transient IpChange $ipChange;

    private LearnBannerDTO learnBannerDTO;

    private TUrlImageView bannerView;

    @Override
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29500")) {
            ipChange.ipc$dispatch("29500", new Object[]{this});
            return;
        }
        bannerView = findById(R.id.parent_member_banner);
        // The 8dp corner radius is converted to pixels for the application's display density
        // before it is applied.
        UIUtils.setViewRoundedCorner(bannerView, TokenUtils.dip2px(AppInfo2.getApplication(), 8.0f));
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29296")) {
                    $ipChange.ipc$dispatch("29296", new Object[]{this, v});
                    return;
                }
                // Navigates to bannerURL with the tapped view's context and then records the tap;
                // this requires bindView to have stored a DTO first.
                Nav.a(v.getContext()).aR(learnBannerDTO.bannerURL);
                ParentManager.trackExposure("banner", learnBannerDTO.bannerURL, new String[]{"banner", "click"});
            }
        });
    }

    @Override
    protected void bindView(ParentHomeDataDTO parentHomeDataDTO, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29504")) {
            ipChange.ipc$dispatch("29504", new Object[]{this, parentHomeDataDTO, commonAdapter});
        } else if (parentHomeDataDTO != null && (parentHomeDataDTO.item instanceof LearnBannerDTO)) {
            this.learnBannerDTO = (LearnBannerDTO) parentHomeDataDTO.item;
            this.bannerView.setImageUrl(this.learnBannerDTO.bannerImage);
            // Each bind records through trackClick, while a tap records through trackExposure,
            // both with the same URL and labels.
            ParentManager.trackClick("banner", this.learnBannerDTO.bannerURL, new String[]{"banner", "click"});
        }
    }

    @Override
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29506")) {
            return ((Integer) ipChange.ipc$dispatch("29506", new Object[]{this})).intValue();
        }
        return R.layout.item_parent_banner_member;
    }
}
