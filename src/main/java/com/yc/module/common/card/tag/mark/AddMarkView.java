/*
 * Adds a selectable add icon to the top-right corner of a card's FrameLayout and switches its
 * drawable to show whether it is selected. addToParent must run first, because it creates the
 * ImageView that hide, show and refresh use without a null check. hide and show never change
 * visibility; they swap between the unselected and selected drawables. refresh moves the icon back
 * to the top of the parent's drawing order. Each method first offers the call to the static
 * IpChange hook and returns early if the hook accepts it.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.card.AbstractCard;

/**
 * des：右上角 添加
 */
public class AddMarkView extends AbstractCard {
    /**
     * When this hook is non-null and AndroidInstantRuntime.support accepts the given key, the
     * method passes its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private ImageView imageView;

    public AddMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18409")) {
            change.ipc$dispatch("18409", new Object[]{this, parent});
            return;
        }
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_add_unselected);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Resources resources = context.getResources();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.child_card_del_tag_width),
                resources.getDimensionPixelSize(R.dimen.child_card_del_tag_height));
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.child_card_del_tag_margin);
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.child_card_del_tag_margin);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Passing getChildCount() as the index appends the icon as the last child, so it draws
        // above the card content already in the parent.
        parent.addView(imageView, parent.getChildCount(), layoutParams);
    }


    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18408")) {
            change.ipc$dispatch("18408", new Object[]{this});
            return;
        }
        // The icon stays visible here; the hidden state is shown only by the unselected drawable.
        imageView.setImageResource(R.drawable.ic_add_unselected);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18417")) {
            change.ipc$dispatch("18417", new Object[]{this});
            return;
        }
        imageView.setImageResource(R.drawable.ic_add_selected);
    }


    /**
     * desc : 把添加图标移到最前
     *
     * @param info 刷新数据
     */
    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18421")) {
            change.ipc$dispatch("18421", new Object[]{this, info});
            return;
        }
        super.refresh(info);
        // Children added to the parent after addToParent would otherwise cover the icon;
        // bringChildToFront moves it back to the end of the child list.
        imageView.getParent().bringChildToFront(imageView);
    }


}
