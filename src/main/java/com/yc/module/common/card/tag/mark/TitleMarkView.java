/*
 * Places a TitleInCardView holding a main title and a subtitle at the top-left of a card, offset
 * by dimension resources. addToParent must run before hide, show or refresh, which use titleView
 * without a null check. refresh takes the main text from info[0] and the subtitle from info[1] and
 * passes each to the view's setters with a fixed colour. Every method first defers to the static
 * IpChange hook when the hook accepts the call.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.module.common.card.TitleInCardView;
import com.yc.sdk.base.card.AbstractCard;

/**
 * des：卡片内的标题、副标题
 */
public class TitleMarkView extends AbstractCard {
    private static transient IpChange $ipChange;

    private TitleInCardView titleView;

    public TitleMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18392")) {
            change.ipc$dispatch("18392", new Object[]{this, parent});
            return;
        }
        Resources resources = parent.getContext().getResources();
        titleView = new TitleInCardView(parent.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.child_pic_book_card_title_margin_top);
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.child_pic_book_card_title_margin_left);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Appended as the last child, so the title draws above the card content already present.
        parent.addView(titleView, parent.getChildCount(), layoutParams);

    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18389")) {
            change.ipc$dispatch("18389", new Object[]{this});
            return;
        }
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18395")) {
            change.ipc$dispatch("18395", new Object[]{this});
            return;
        }
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18399")) {
            change.ipc$dispatch("18399", new Object[]{this, info});
            return;
        }
        super.refresh(info);

        // info needs at least two elements, or ArrayIndexOutOfBoundsException is thrown, and each
        // must be a String or null. Both colours are black in #AARRGGBB form; the main line's
        // alpha e5 is more opaque than the subtitle's 99.
        titleView.setMainTextView(Color.parseColor("#e5000000"), 1, 18, (String) info[0]);

        titleView.setSubTextView(Color.parseColor("#99000000"), 1, 14, (String) info[1]);
    }

}
