/*
 * Binds a book-series card: title, rounded cover image with a rounded placeholder, a "共N本" count,
 * a two-colour gradient background, an outlined read button, and click and long-click handlers.
 * bindView takes the adapter's tag as the page context and hands it to bindViewInner, which does
 * all the work. When parent is null, page tracking data is taken from the page fragment or the
 * hosting activity. Count, colours and action come only from an ItemDTO's extraExtend and fields.
 * getUtCommonParam later merges the bound item's own tracking values into the base ones.
 */
package com.yc.buss.kidshome.vh;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.rounded.RoundedImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BookSeriesCardVH extends UtBaseVH<ItemDO> {
    private ImageView seriesBg;
    private RoundedImageView seriesImg;
    private ChildTextView seriesTitle;
    private ChildTextView seriesNum;
    /**
     * Its background is a transparent, white-outlined rounded rectangle built in setBgColor.
     */
    private ImageView seriesButtonBg;
    /**
     * Its width is reset on every bind to the item's first view-size value, converted from dp.
     */
    private ImageView cardShadow;

    @Override
    protected int itemViewId() {
         return R.layout.child_book_series_card;
    }

    @Override
    protected void afterViewCreated() {
        seriesBg = (ImageView) findById(R.id.series_bg);
        seriesImg = (RoundedImageView) findById(R.id.series_img);
        seriesTitle = (ChildTextView) findById(R.id.series_title);
        seriesNum = (ChildTextView) findById(R.id.series_num);
        seriesButtonBg = (ImageView) findById(R.id.series_button_bg);
        cardShadow = (ImageView) findById(R.id.card_shadow);
    }

    @Override
    public void bindViewInner(ItemDO itemDO, Object pageContext) {
        super.bindViewInner(itemDO, pageContext);
        // A pageContext implementing IUtPageFragment takes priority; the hosting ChildBaseActivity
        // is used only when it does not.
        if (parent == null) {
            if(pageContext instanceof IUtPageFragment){
                IUtPageFragment fragment = (IUtPageFragment)pageContext;
                HashMap<String,String> args = new HashMap<>();
                if (fragment.getUtCommonData() != null) {
                    for (Map.Entry<String,Object> entry : fragment.getUtCommonData().entrySet()) {
                        // Values are turned into strings because setPageUtCommon receives a
                        // String-to-String map here.
                        args.put(entry.getKey(),entry.getValue().toString());
                    }
                }
                setPageUtCommon(fragment.getUTPageName(),fragment.getUtPageSPM(),args);
            } else if (context instanceof ChildBaseActivity) {
                ChildBaseActivity activity = (ChildBaseActivity) context;
                setPageUtCommon(activity.getUTPageName(),activity.getUTPageSPM(),activity.getUTPageArgs());
            }
        }
        // getUtCommonParam reads content later to add the item's own tracking values.
        content = itemDO;
        seriesTitle.setText(itemDO.getCDTitle());
        // The rounded placeholder is set before the image URL is given to the view.
        setPlaceHoldImageResId(R.drawable.child_ip_card_small_normal);
        seriesImg.setImageUrl(itemDO.getCDImgUrl());
        seriesImg.setRadius(LayoutDimens.gap8);
        ViewGroup.LayoutParams cardShadowParams = cardShadow.getLayoutParams();
        cardShadowParams.width = ScreenUtils.dip2px(itemDO.viewSize()[0]);
        ItemDTO itemDTO = null;
        // Without an ItemDTO only the title, image and shadow width change, so the count text,
        // background and listeners from an earlier bind stay on the view.
        if (itemDO.iCardData instanceof ItemDTO) {
            itemDTO = (ItemDTO) itemDO.iCardData;
        }
        if (itemDTO != null) {
            String totalBooksStr = "";
            String bgColor = "";
            String bgColorEnd = "";
            Map<String, Serializable> extraExtend = itemDTO.extraExtend;
            if (extraExtend != null) {
                // A missing key yields null, which TextUtils.isEmpty below treats as empty.
                totalBooksStr = (String) extraExtend.get("totalBooks");
                bgColor = (String) extraExtend.get("coverBackgroundColor");
                bgColorEnd = (String) extraExtend.get("coverBackgroundColorEnd");
            }
            // With an empty or missing count, the count text is cleared on this bind.
            if (!TextUtils.isEmpty(totalBooksStr)) {
                // For a totalBooks value of "12" the label becomes "共12本".
                String totalBooksDesc = "共"+totalBooksStr+"本";
                seriesNum.setText(totalBooksDesc);
            } else {
                seriesNum.setText("");
            }
            setBgColor(bgColor, bgColorEnd);
            setViewClickListener(itemDTO.childMediaType, itemDTO.getDataId(), itemDTO.action);
        }
    }

    /**
     * Only a positive resource id is used; layer 0 of the LayerDrawable must be a
     * GradientDrawable, and it gets the same gap8 radius as the cover image.
     */
    private void setPlaceHoldImageResId(int resId) {
        if (resId > 0) {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), resId);
            GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);
            int radius = LayoutDimens.gap8;
            // The eight values are the x and y radii of each of the four corners, all equal here.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            seriesImg.setPlaceHoldForeground(drawable);
        }
    }

    /**
     * A click reports first, then either shows a tip and stops for a blacklisted item, or resolves
     * the route and launches it through the click animation. The blacklist check runs only when
     * both mediaType and mediaId are non-empty.
     */
    private void setViewClickListener(final String mediaType, final String mediaId, final ActionDTO action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                reportClick();
                if (!TextUtils.isEmpty(mediaType) && !TextUtils.isEmpty(mediaId) && ServiceManager.getService(IBlackRecommendManager.class).isInBlack(mediaId, mediaType)) {
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(), com.dalroria.android.R.string.child_addBlack_success);
                    return;
                }
                // The route is resolved at click time and captured for the Runnable passed to
                // playClickAnimation, which launches it.
                final RouteParams params = RouterUtils.routeByActionAndFlag(getContext(), action, false);
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        RouterUtils.launchRoute(params);
                    }
                }, v);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(mediaType) && !TextUtils.isEmpty(mediaId)) {
                    // 加入黑名单弹窗
                    ServiceManager.getService(IBlackRecommendDialog.class).showBlackRecommendDialog(getContext(), mediaType, mediaId, null);
                    return true;
                }
                // Returning false leaves the long-click unconsumed when the item has no media type
                // or id.
                return false;
            }
        });
    }

    private void setBgColor(String bgColor, String bgColorEnd) {
        // cardImg背景
        GradientDrawable drawable = new GradientDrawable();
        // Each colour falls back to Color.GRAY, so with both keys missing the gradient is a flat
        // gray.
        int[] colors = new int[]{ColorUtil.parseColorOrDefault(bgColor, Color.GRAY),ColorUtil.parseColorOrDefault(bgColorEnd, Color.GRAY)};
        drawable.setColors(colors);
        drawable.setCornerRadius(LayoutDimens.gap8);
        // BL_TR runs the gradient from bottom-left to top-right.
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        seriesBg.setBackground(drawable);
        // 阅读按钮
        GradientDrawable drawable_button = new GradientDrawable();
        drawable_button.setColor(Color.TRANSPARENT);
        drawable_button.setCornerRadius(LayoutDimens.gapAlt16);
        // The outline is 2dp wide and white over a transparent fill.
        drawable_button.setStroke(ScreenUtils.dip2px(2.0F), Color.WHITE);
        seriesButtonBg.setBackground(drawable_button);
    }

    @Override
    protected void bindView(ItemDO itemDO, CommonAdapter commonAdapter) {
        // With no adapter the page context stays null, so bindViewInner skips both tracking
        // branches when parent is null.
        Object tag = null;
        if (commonAdapter != null) {
            tag = commonAdapter.getTag();
        }
        bindViewInner(itemDO, tag);
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // The item's values are added after the base ones, so on a shared key the item's value
        // wins.
        HashMap<String, String> utCommonParam = super.getUtCommonParam();
        if(content != null){
            HashMap<String, String> contentUtParam = ((ItemDO) content).getUtCommonParam();
            if(contentUtParam != null){
                utCommonParam.putAll(contentUtParam);
            }
        }
        return utCommonParam;
    }
}
