/*
 * Search result row for one star: a portrait, name and intro over a background tinted from the
 * star's colour, a see-all link, and up to four related cards. afterViewCreated builds the four
 * card holders from fixed slots in the layout. bindView fills them in order and hides the unused
 * ones, so the card count never changes after creation. getUtCommonParam adds the star's id and
 * name from the bound content to tracking. reportExpose relies on the visibility that bindView
 * sets.
 */
package com.yc.module.common.newsearch.holder;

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
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchStarComponent extends UtBaseVH<SearchComponentEntity<ChildStarDetailDTO>> {

    private TUrlImageView ip;
    private TextView name;
    private TextView intro;
    private TextView seeAll;
    /**
     * Holds the four slot holders made in afterViewCreated; their order matches the indexes of the
     * related list.
     */
    protected ArrayList<BaseCardVH> baseCardVHS = new ArrayList<>();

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
    public void bindView(SearchComponentEntity<ChildStarDetailDTO> data, CommonAdapter adapter) {
        // Null data leaves the previous star's views untouched.
        if (data == null || data.getData() == null) {
            return;
        }
        //设置UTdata
        if (adapter.getTag() != null && adapter.getTag() instanceof IUtPageFragment) {
            setPageUtCommon(((IUtPageFragment) adapter.getTag()).getUTPageName(), ((IUtPageFragment) adapter.getTag()).getUtPageSPM(), null);
        } else if (context instanceof ChildBaseActivity) {
            setPageUtCommon(((ChildBaseActivity) context).getUTPageName(), ((ChildBaseActivity) context).getUTPageSPM(), ((ChildBaseActivity) context).getUTPageArgs());
        }
        final ChildStarDetailDTO starDetail = data.getData();

        ip.setImageUrl(starDetail.getImage());
        // Color.parseColor throws IllegalArgumentException on a malformed string; the exception is
        // swallowed, so the previous background stays.
        if (starDetail.starInfo != null && !TextUtils.isEmpty(starDetail.starInfo.color)) {
            try {
                int color = Color.parseColor(starDetail.starInfo.color);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(color);
                drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.child_normal_dp8));
                ((ImageView) findById(R.id.background)).setImageDrawable(drawable);
            } catch (IllegalArgumentException ignore) {

            }
        }
        // The same parse rule applies to the text colour, which is set on name, intro and see-all
        // together; on a bad value none of them change.
        if (starDetail.starInfo != null && !TextUtils.isEmpty(starDetail.starInfo.fontColor)) {
            try {
                int color = Color.parseColor(starDetail.starInfo.fontColor);
                name.setTextColor(color);
                intro.setTextColor(color);
                seeAll.setTextColor(color);
            } catch (IllegalArgumentException ignore) {
            }
        }
        name.setText(starDetail.getName());
        intro.setText(starDetail.getIntro());

        // The listener captures this bind's starDetail, and a rebind replaces it with a listener
        // for the new star.
        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(starDetail.getJumpUrl())) {
                    RouterUtils.openRoute(context, starDetail.getJumpUrl());
                }
                // The common params are copied so the spm override applies only to this click's
                // map; the spm becomes the holder's spm with "all" appended.
                HashMap<String, String> map = new HashMap<>(getAllUtCommonParam());
                map.put("spm", getSpm() + "all");
                ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), "star_all", map);
            }
        });
        //绑定相关卡片，多余的隐藏
        int bindSize = 0;
        int maxBind = baseCardVHS.size();
        if (starDetail.relateList != null && !starDetail.relateList.isEmpty()) {
            // Related items beyond the four slots are dropped: a list of 6 binds only indexes 0 to
            // 3.
            if (starDetail.relateList.size() > maxBind) {
                bindSize = maxBind;
            } else {
                bindSize = starDetail.relateList.size();
            }
            for (int i = 0; i < bindSize; i++) {
                // The flag is set on the item object itself before binding, so it stays set in the
                // star's data afterwards.
                starDetail.relateList.get(i).isVertical = true;
                baseCardVHS.get(i).getView().setVisibility(View.VISIBLE);
                baseCardVHS.get(i).bindData(i, starDetail.relateList.get(i), adapter);
            }
        }
        for (int i = bindSize; i < maxBind; i++) {
            baseCardVHS.get(i).getView().setVisibility(View.GONE);
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // Starts from the parent's params and overrides spm; the star fields come from the bound
        // content and are added only when the whole chain down to starBasic is non-null.
        HashMap<String, String> utCommonParam = super.getUtCommonParam();
        utCommonParam.put("spm", "star");
        if (content != null && content.data != null && content.data.starInfo != null && content.data.starInfo.starBasic != null) {
            utCommonParam.put("star_id", String.valueOf(content.data.starInfo.starBasic.id));
            utCommonParam.put("star_name", content.data.starInfo.starBasic.name);
        }
        return utCommonParam;
    }

    /**
     * Wraps a slot view that already exists in the layout instead of inflating one; the title's
     * layout params must be LinearLayout.LayoutParams or the cast throws.
     */
    private BaseCardVH createStarVh(View view) {
        BaseCardVH vh = new BaseCardVH<>();
        vh.initView(context, view);
        vh.setParent(this);
        vh.setViewSize(new float[]{80, 120});
        vh.getTitle().setTextColor(ContextCompat.getColor(getContext(), R.color.black_alpha_60));
        vh.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        ((LinearLayout.LayoutParams) vh.getTitle().getLayoutParams()).topMargin = ScreenUtils.dip2px(context, 6.0F);
        return vh;
    }


    @Override
    public void reportExpose() {
        // Visibility, not a stored count, decides which cards are reported, so slots hidden after
        // a shorter list are skipped.
        int bindSize = baseCardVHS.size();
        for (int i = 0; i < bindSize; i++) {
            if (baseCardVHS.get(i).getView().getVisibility() == View.VISIBLE) {
                baseCardVHS.get(i).reportExpose();
            }
        }
    }
}
