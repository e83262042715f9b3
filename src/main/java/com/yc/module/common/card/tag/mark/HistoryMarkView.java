/*
 * Extends the in-card title with a small history icon at the bottom-left of the card. addToParent
 * first lets the superclass add its title, then appends a 17dp square icon and sets middle
 * ellipsis on the inherited titleView. hide and show pass the title to the superclass and then
 * toggle the icon. They null-check the icon, so that step is skipped if addToParent hasn't created
 * it yet.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;

/**
 *  带历史图标的标题
 */
public class HistoryMarkView extends InsideTitleMarkView {
    private static transient IpChange $ipChange;

    private ImageView imageView;

    public HistoryMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18461")) {
            change.ipc$dispatch("18461", new Object[]{this, parent});
            return;
        }
        // Must run before the setEllipsize call below, which dereferences the inherited titleView.
        addTitleView(parent, true);
        imageView = new ImageView(parent.getContext());
        imageView.setImageResource(R.drawable.child_home_history);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.dip2px(17.0F),
                ScreenUtils.dip2px(17.0F));
        // Only BOTTOM is given, so FrameLayout places the icon at its left edge horizontally, and
        // leftMargin shifts it 9dp inward.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtils.dip2px(4.0F);
        layoutParams.leftMargin = ScreenUtils.dip2px(9.0F);
        parent.addView(imageView, layoutParams);
        // Middle ellipsis keeps both the start and the end of a long title visible.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }


    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18458")) {
            change.ipc$dispatch("18458", new Object[]{this});
            return;
        }
        super.hide();
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18464")) {
            change.ipc$dispatch("18464", new Object[]{this});
            return;
        }
        super.show();
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

}
