/*
 * Holds the card data for a star card parsed from Weex JSON. It uses the same pattern as
 * WeexShowDto: clicks fire Weex events instead of routing. It differs in a portrait 116 by 160
 * scaled dp size and in having no corner mark. Its title is bold, stretched to full width and
 * centered, and it is colored by type.
 */
package com.yc.module.weex.dto;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taobao.weex.ui.component.WXComponent;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.module.weex.ScreenAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class WeexStarDto extends BaseDTO implements ICardData {

    /**
     * Set by StarCardComponent after parsing; it stays null if the DTO is built any other way.
     */
    public WXComponent wxComponent;

    /**
     * A value of 1 selects child_white for the title, and any other value selects black_alpha_60.
     */
    public int type;

    public String url;

    public String title;

    @Override
    public int cardMode() {
        // Mode 3, unlike WeexShowDto's 0, tells BaseCardVH to treat this as a different card
        // layout mode.
        return 3;
    }

    @Override
    public String getCDMarkIcon() {
        // Returning null for both the mark icon and the mark text means this card never shows a
        // corner mark.
        return null;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public String getCDImgUrl() {
        return url;
    }

    @Override
    public String getCDTitle() {
        return title;
    }

    @Override
    public float[] viewSize() {
        // Portrait: 116 scaled dp wide by 160 tall.
        return new float[]{ScreenAdapter.scaleDpToPx(116), ScreenAdapter.scaleDpToPx(160)};
    }

    @Override
    public RouteParams clickAction(BaseCardVH source, boolean first) {
        if (wxComponent != null) {
            wxComponent.fireEvent("click");
        }
        // No route is returned; the click reaches Weex only through the fired event.
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    @Override
    public boolean longClickAction(BaseCardVH holder) {
        if (wxComponent != null) {
            wxComponent.fireEvent("longClick");
        }
        return true;
    }

    @Override
    public void handleMark(BaseCardVH holder) {
        TextView textView = holder.getTitle();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleToPixels(16));
        // The cast requires a LinearLayout parent around the title view.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = ScreenAdapter.scaleToPixels(10);
        layoutParams.height = ScreenAdapter.scaleToPixels(20);
        // MATCH_PARENT width combined with center gravity centers the title across the whole card.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(ContextCompat.getColor(AppInfo2.getApplication(),
                type == 1 ? R.color.child_white : R.color.black_alpha_60));
    }

}
