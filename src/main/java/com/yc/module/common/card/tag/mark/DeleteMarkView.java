/*
 * Adds a delete icon to the top-right corner of a card's FrameLayout, toggles its visibility and
 * passes taps to a listener supplied from outside. addToParent creates the ImageView and must run
 * before setClickListener, hide, show and refresh, which use it without a null check. Its size and
 * margins come from the same dimension resources as the add icon, so the two icons sit at the same
 * spot. refresh keeps the icon above its siblings. Each method first defers to the static IpChange
 * hook when the hook accepts the call.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.card.AbstractCard;

/**
 * des：右上角 删除
 */
public class DeleteMarkView extends AbstractCard {
    private static transient IpChange $ipChange;

    private ImageView imageView;
    /**
     * Holds the last listener passed to setClickListener, which also hands it to the ImageView.
     */
    private View.OnClickListener clickListener;

    public DeleteMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18437")) {
            change.ipc$dispatch("18437", new Object[]{this, parent});
            return;
        }
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.componets_content_ic_delete);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Resources resources = context.getResources();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.child_card_del_tag_width),
                resources.getDimensionPixelSize(R.dimen.child_card_del_tag_height));
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.child_card_del_tag_margin);
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.child_card_del_tag_margin);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Appended as the last child, so it draws above the card content that is already present.
        parent.addView(imageView, parent.getChildCount(), layoutParams);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18439")) {
            change.ipc$dispatch("18439", new Object[]{this, clickListener});
            return;
        }
        this.clickListener = clickListener;
        // A null listener removes the tap handler from the icon.
        imageView.setOnClickListener(this.clickListener);
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18433")) {
            change.ipc$dispatch("18433", new Object[]{this});
            return;
        }
        // GONE also drops the icon from layout, but FrameLayout children don't position each
        // other, so no sibling moves.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18442")) {
            change.ipc$dispatch("18442", new Object[]{this});
            return;
        }
        imageView.setVisibility(View.VISIBLE);
    }


    /**
     * desc : 把删除图标移到最前
     *
     * @param info 刷新数据
     */
    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18445")) {
            change.ipc$dispatch("18445", new Object[]{this, info});
            return;
        }
        super.refresh(info);
        // Keeps views added later from covering the delete icon and catching its taps.
        imageView.getParent().bringChildToFront(imageView);
    }


}
