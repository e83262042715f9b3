/*
 * Card view holder for a picture book that sets up a circular progress bar once when its view is
 * created and then lets callers show, start, stop or listen to it; each bind also sets the card
 * size and forwards clicks to the item click listener with the card's position.
 */
package com.yc.buss.picturebook.viewholder;

import android.graphics.Color;
import android.view.View;

import com.yc.buss.picturebook.view.ChildCircleProgressbar;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;

public class BookCardVH extends BaseCardVH {

    private ChildCircleProgressbar mChildCircleProgressbar;

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();

        mChildCircleProgressbar = (ChildCircleProgressbar) findById(R.id.child_card_circle_progress);
        mChildCircleProgressbar.setInCircleColor(getContext().getResources().getColor(R.color.child_pic_book_circle_progress_bg));
        mChildCircleProgressbar.setProgressColor(Color.WHITE);
        mChildCircleProgressbar.setProgressLineWidth(getContext().getResources().getDimensionPixelSize(R.dimen.child_card_picturebook_circle_progress_border_width));
    }

    @Override
    public void bindView(final ICardData cardInfo, CommonAdapter mAdapter) {
        // The 116 by 145 size is set on every bind, ahead of the base bind call.
        setViewSize(new float[]{116, 145});
        super.bindView(cardInfo, mAdapter);
        // A new listener replaces the old one on each bind; viewPosition is read when the click
        // happens, and nothing is sent if no item listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BookCardVH.this, viewPosition);
                }
            }
        });
    }

    @Override
    public int itemViewId() {
        return R.layout.child_pic_book_card;
    }


    public void showCircleProgress(boolean isShow, boolean isAptFrame) {
        if (isShow) {
            mChildCircleProgressbar.setVisibility(View.VISIBLE);
            // With isAptFrame the bar is started even if already running; otherwise start is
            // called only while it is idle.
            if (isAptFrame) {
                mChildCircleProgressbar.start();
            } else {
                if (!mChildCircleProgressbar.isRunning()) {
                    mChildCircleProgressbar.start();
                }
            }
        } else {
            mChildCircleProgressbar.setVisibility(View.GONE);
            mChildCircleProgressbar.stop();
        }
    }

    public void setCountDownProgressLsn(ChildCircleProgressbar.OnCountdownProgressListener lsn){
        // A null listener is ignored, so any earlier listener stays attached.
        if (lsn != null) {
            mChildCircleProgressbar.setCountdownProgressListener(lsn);
        }
    }
}
