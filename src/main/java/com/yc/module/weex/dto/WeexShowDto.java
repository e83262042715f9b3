/*
 * Holds the card data for a show card parsed from Weex JSON, and supplies BaseCardVH with the
 * image, the title and an optional corner mark at a fixed 160 by 90 scaled dp size. Clicks and
 * long clicks do not navigate. They fire "click" and "longClick" on the owning Weex component,
 * which is attached after parsing. handleMark styles the title, and the showHistory and type
 * fields choose its icon and its colors.
 */
package com.yc.module.weex.dto;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taobao.weex.ui.component.WXComponent;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.module.weex.ScreenAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildCornerMarkDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class WeexShowDto extends BaseDTO implements ICardData {

    /**
     * Set by ShowCardComponent after parsing; while it is null, clicks and long clicks fire
     * nothing.
     */
    public WXComponent wxComponent;

    /**
     * Only the value 1 is singled out: it picks the alternate title colors in handleMark.
     */
    public int type;

    /**
     * When true, handleMark adds a history icon to the title and switches its color.
     */
    public boolean showHistory;

    public String title;

    public String picUrl;

    public ChildCornerMarkDTO cornerMark;


    @Override
    public String getCDImgUrl() {
        return picUrl;
    }

    @Override
    public String getCDMarkIcon() {
        // Returns null for both icon and text when no corner mark was sent.
        return cornerMark != null ? cornerMark.icon : null;
    }

    @Override
    public String getCDMarkText() {
        return cornerMark != null ? cornerMark.text : null;
    }

    @Override
    public String getCDTitle() {
        return title;
    }

    @Override
    public float[] viewSize() {
        // Width first, then height: 160 by 90 dp scaled through ScreenAdapter, a 16:9 ratio.
        return new float[]{ScreenAdapter.scaleDpToPx(160), ScreenAdapter.scaleDpToPx(90)};
    }

    @Override
    public RouteParams clickAction(BaseCardVH source, boolean first) {
        if (wxComponent != null) {
            wxComponent.fireEvent("click");
        }
        // Returning null route params means no navigation happens here, and the Weex side handles
        // the event.
        return null;
    }

    @Override
    public boolean longClickAction(BaseCardVH holder) {
        if (wxComponent != null) {
            wxComponent.fireEvent("longClick");
        }
        // Returns true, so the long click counts as consumed even with no component attached.
        return true;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    @Override
    public void handleMark(BaseCardVH holder) {
        // The mark is drawn only when both its icon and its text are non-empty.
        if (cornerMark != null && !TextUtils.isEmpty(getCDMarkIcon()) && !TextUtils.isEmpty(getCDMarkText())) {
            holder.createMark(0).refresh(getCDMarkText(), getCDMarkIcon());
        }
        TextView textView = holder.getTitle();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleToPixels(16));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // This cast assumes the title sits in a LinearLayout; any other parent would throw a
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = ScreenAdapter.scaleToPixels(10);
        layoutParams.height = ScreenAdapter.scaleToPixels(20);
        if(showHistory){
            Logger2.error("WeexShowDto",this+"-showHistory");
            // Places the history icon on the left of the title text.
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(AppInfo2.getApplication(), R.drawable.ic_history_icon)
                    ,null,null,null);
            textView.setTextColor(ContextCompat.getColor(AppInfo2.getApplication(),
                    type == 1?R.color.weex_card_title_color:R.color.main_color));
            textView.setCompoundDrawablePadding(ScreenAdapter.scaleToPixels(5));
        }else{
            // Clears any icon set by an earlier showHistory pass on this TextView.
            textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            textView.setTextColor(ContextCompat.getColor(AppInfo2.getApplication(),
                    type == 1 ? R.color.child_white : R.color.black_alpha_60));
        }
    }

    @Override
    public int cardMode() {
        // Mode 0, while WeexStarDto uses 3; BaseCardVH interprets the value.
        return 0;
    }

}
