/*
 * Renders a star result card: an image, name, intro, a "see all" link, and up to four related
 * items placed in fixed BaseCardVH slots. afterViewCreated creates the four slots once. bindView
 * sets the page UT context, applies optional background and font colors from starInfo, and wires
 * "see all" to open the jump URL and report a click. It then binds related items into the first
 * slots and hides the rest. reportExpose forwards exposure only to visible slots, so it depends on
 * the visibility bindView set.
 */
package com.dalroria.android.newsearch.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索明星
 */
public class SearchStarComponent extends UtBaseVH<SearchComponentEntity<ChildStarDetailDTO>> {

    private TUrlImageView ip;

    private TextView name, intro, seeAll;

    /**
     * Slot order matches star_item1 to star_item4; the list size caps how many related items are
     * shown.
     */
    protected ArrayList<BaseCardVH> baseCardVHS = new ArrayList<>();

    /**
     * Each slot gets view size {80, 120} and a 12dip title with the black_alpha_60 color. The
     * title's layout params are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout.
     */
    private BaseCardVH createStarVh(View rootView) {
        BaseCardVH baseCardVH = new BaseCardVH();
        baseCardVH.initView(context, rootView);
        baseCardVH.setParent(this);
        baseCardVH.setViewSize(new float[]{80f, 120f});
        baseCardVH.getTitle().setTextColor(ContextCompat.getColor(getContext(), R.color.black_alpha_60));
        baseCardVH.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        ((LinearLayout.LayoutParams) baseCardVH.getTitle().getLayoutParams()).topMargin = ScreenUtils.dip2px(context, 6f);
        return baseCardVH;
    }

    @Override
    public int itemViewId() {
        return R.layout.child_search_star_componnet;
    }

    @Override
    public void afterViewCreated() {
        ip = findById(R.id.ip);
        name = findById(R.id.name);
        intro = findById(R.id.intro);
        seeAll = findById(R.id.seeAll);

        baseCardVHS.add(createStarVh(findById(R.id.star_item1)));
        baseCardVHS.add(createStarVh(findById(R.id.star_item2)));
        baseCardVHS.add(createStarVh(findById(R.id.star_item3)));
        baseCardVHS.add(createStarVh(findById(R.id.star_item4)));
    }

    @Override
    public void reportExpose() {
        final int childCount = baseCardVHS.size();
        for (int i = 0; i < childCount; i++) {
            if (baseCardVHS.get(i).getView().getVisibility() == View.VISIBLE) {
                baseCardVHS.get(i).reportExpose();
            }
        }
    }

    @Override
    public void bindView(SearchComponentEntity<ChildStarDetailDTO> yKComponentData, CommonAdapter cardAdapter) {

        // A null entity or payload returns early, leaving the views from the previous bind.
        if (yKComponentData == null || yKComponentData.getData() == null) {
            return;
        }
        // Page info from a fragment set as the adapter tag wins, with null args. Otherwise a
        // ChildBaseActivity context supplies name, SPM and args. If neither applies, the page
        // context is left unchanged.
        if (cardAdapter.getTag() != null && cardAdapter.getTag() instanceof IUtPageFragment) {
            setPageUtCommon(((IUtPageFragment) cardAdapter.getTag()).getUTPageName(), ((IUtPageFragment) cardAdapter.getTag()).getUtPageSPM(), null);
        } else if (context instanceof ChildBaseActivity) {
            setPageUtCommon(((ChildBaseActivity) context).getUTPageName(), ((ChildBaseActivity) context).getUTPageSPM(), ((ChildBaseActivity) context).getUTPageArgs());
        }
        final ChildStarDetailDTO starDetail = yKComponentData.getData();
        ip.setImageUrl(starDetail.getImage());
        if(starDetail.starInfo != null && !TextUtils.isEmpty(starDetail.starInfo.color)){
            // Color.parseColor throws IllegalArgumentException on a bad color string. The
            // exception is caught, so no drawable is set.
            try {
                int color = Color.parseColor(starDetail.starInfo.color);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(color);
                drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.child_normal_dp8));
                ((ImageView) findById(R.id.background)).setImageDrawable(drawable);
            } catch (IllegalArgumentException e) {
                //ignore
            }
        }

        // One parsed font color is applied to the name, intro and "see all" text together.
        if(starDetail.starInfo != null && !TextUtils.isEmpty(starDetail.starInfo.fontColor)){
            try {
                int color = Color.parseColor(starDetail.starInfo.fontColor);
                name.setTextColor(color);
                intro.setTextColor(color);
                seeAll.setTextColor(color);
            } catch (IllegalArgumentException e) {
                //ignore
            }
        }

        name.setText(starDetail.getName());
        intro.setText(starDetail.getIntro());

        // The listener is replaced on every bind, so it uses this bind's starDetail.
        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(starDetail.getJumpUrl())) {
                    RouterUtils.openRoute(context, starDetail.getJumpUrl());
                }
                // Copies the common params so the spm override does not touch the returned map.
                // The click is reported even when there is no jump URL.
                HashMap<String, String> params = new HashMap<>(getAllUtCommonParam());
                params.put("spm", getSpm() + "all");
                ServiceManager.getService(IUTBase.class).utControlClick(getPageName(),"star_all",params);
            }
        });

        // validSize is the smaller of the related-list size and the slot count. For example, 6
        // items fill all 4 slots, while 2 items fill slots 0 and 1.
        int maxSize = baseCardVHS.size();
        int validSize = 0;
        if (starDetail.relateList != null && !starDetail.relateList.isEmpty()) {

            if (starDetail.relateList.size() > maxSize) {
                validSize = maxSize;
            } else {
                validSize = starDetail.relateList.size();
            }

            for (int i = 0; i < validSize; i++) {
                // Marks each related DTO as vertical before binding it, which changes the shared
                // DTO itself.
                starDetail.relateList.get(i).isVertical = true;
                baseCardVHS.get(i).getView().setVisibility(View.VISIBLE);
                baseCardVHS.get(i).bindData(i, starDetail.relateList.get(i), cardAdapter);

            }
        }

        // Hides the unfilled slots. With a null or empty list, validSize is 0 and all four are
        // hidden.
        for (int i = validSize; i < maxSize; i++) {
            baseCardVHS.get(i).getView().setVisibility(View.GONE);
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String,String> map = super.getUtCommonParam();
        map.put("spm", "star");

        if (content!=null && content.data!=null && content.data.starInfo!=null && content.data.starInfo.starBasic!=null) {
            map.put("star_id", String.valueOf(content.data.starInfo.starBasic.id));
            map.put("star_name", content.data.starInfo.starBasic.name);
        }

        return map;
    }


}
