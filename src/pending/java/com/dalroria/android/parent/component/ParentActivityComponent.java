/*
 * Shows a single activity banner card in a parent feed list. bindView takes the first ActivityDTO
 * of the feed, parsing the feed's JSON text into feed.data on first use. It keeps that DTO in
 * mActionDTO for the banner image, the click route and the jump_url tracking value. Tapping the
 * banner opens that url and reports a click. Tapping close removes this card from the adapter's
 * items and blacklists the feed id, and reportExpose sends a content exposure with the same spm
 * and track_info shape.
 */
package com.dalroria.android.parent.component;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.blacklist.BlackListManager;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.dto.ActivityDTO;
import com.dalroria.android.parent.dto.ParentFeedDTO;

import java.util.HashMap;
import java.util.List;

public class ParentActivityComponent extends ParentBaseComponent {
    private TUrlImageView mBannerView;
    private ImageView mCloseView;
    /**
     * Adapter from the latest bindView; the close button edits its item list directly.
     */
    private CommonAdapter mAdapter;
    private ActivityDTO mActionDTO;

    @Override
    protected boolean hasTitleLayout() {
        return false;
    }

    @Override
    protected boolean hasAvatarLayout() {
        return true;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        mBannerView = (TUrlImageView) findById(R.id.banner);
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any banner has been bound does nothing.
                if (mActionDTO != null) {
                    RouterUtils.openRoute(view.getContext(), mActionDTO.url);
                    HashMap<String, String> args = new HashMap<>();
                    // The spm is the card's spm with ".content;" appended, and track_info is the
                    // JSON of all common parameters followed by ";".
                    args.put("spm", getSpm().append(".content").append(";").toString());
                    args.put("track_info", JSON.toJSONString(getAllUtCommonParam()).concat(";"));
                    if (needNobel()) {
                        NobelSDKProviderProxy.addUtparam(args);
                    }
                    ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), "Click_activity", args);
                }
            }
        });
        mCloseView = (ImageView) findById(R.id.close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter != null) {
                    // The card's own viewPosition is the index removed, and notifyDataSetChanged
                    // redraws the whole list because the rows after it shift up by one.
                    mAdapter.getItems().remove(viewPosition);
                    mAdapter.notifyDataSetChanged();
                    if (mData != null) {
                        BlackListManager.getInstance().addBlack(mData.id, "activity", null);
                    }
                    HashMap<String, String> args = new HashMap<>();
                    args.put("spm", getSpm().append(".close").append(";").toString());
                    args.put("track_info", JSON.toJSONString(getAllUtCommonParam()).concat(";"));
                    if (needNobel()) {
                        NobelSDKProviderProxy.addUtparam(args);
                    }
                    ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), "Click_activityclose", args);
                }
            }
        });
    }

    @Override
    public int itemViewId() {
        return R.layout.parent_activity_component;
    }

    @Override
    public void bindView(ParentFeedDTO feed, CommonAdapter adapter) {
        super.bindView(feed, adapter);
        mAdapter = adapter;
        if (feed != null) {
            if (feed.getData() == null) {
                try {
                    // The parsed list is stored back on the feed, so later binds of the same feed
                    // skip parsing; a parse failure leaves data null and the banner unchanged.
                    feed.data = JSON.parseArray(feed.datas, ActivityDTO.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (feed.getData() != null) {
                List<ActivityDTO> list = (List<ActivityDTO>) feed.getData();
                // An empty list or a null first entry leaves mActionDTO and the banner image from
                // the previous bind.
                if (!list.isEmpty() && list.get(0) != null) {
                    mActionDTO = list.get(0);
                    mBannerView.setImageUrl(list.get(0).bannerUrl);
                }
            }
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> args = super.getUtCommonParam();
        // Exposure tracking calls this, so jump_url is only added once a banner is bound.
        if (mActionDTO != null) {
            args.put("jump_url", mActionDTO.url);
        }
        // Set after the base parameters, so it overrides any spm entry they hold.
        args.put("spm", "activity");
        return args;
    }

    @Override
    public void reportExpose() {
        super.reportExpose();
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", getSpm().append(".content").append(";").toString());
        args.put("track_info", JSON.toJSONString(getAllUtCommonParam()).concat(";"));
        if (needNobel()) {
            NobelSDKProviderProxy.addUtparam(args);
        }
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", args);
    }

    @Override
    public StringBuilder getUtPosition() {
        // The tracking position is always empty for this card.
        return new StringBuilder();
    }
}
