/*
 * Binds picture-book recommendation cards through CommonAdapter and routes their clicks to an
 * IChildPicBookRecommendAction. The constructors attach a click listener and, only when countdown
 * is enabled, a progress listener that fires an automatic click on item 0 (flag true) once
 * progress reaches 0. bindViewHolder passes the stored tracking values to every BookCardVH. With
 * countdown on, it gives only position 0 the listener and the ring state held in mShowProgress.
 * setShowProgress changes that flag and rebinds item 0, and a manual click turns it off.
 */
package com.yc.buss.picturebook.adapter;

import android.content.Context;

import com.yc.buss.picturebook.IChildPicBookRecommendAction;
import com.yc.buss.picturebook.view.ChildCircleProgressbar;
import com.yc.buss.picturebook.viewholder.BookCardVH;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;

import java.util.HashMap;

public class ChildPicBookRecommendAdapter extends CommonAdapter {
    /**
     * Fixed at construction. When false, bindViewHolder leaves the progress ring alone and
     * setShowProgress ignores every call.
     */
    private boolean countdownEnabled = false;
    private IChildPicBookRecommendAction action;
    private ChildCircleProgressbar.OnCountdownProgressListener countdownListener;

    public ChildPicBookRecommendAdapter(Context context, ViewTypeMapper typeMapper) {
        super(context, typeMapper);
    }

    /**
     * These values are read only during bindViewHolder, so cards bound before this call keep the
     * old values until they rebind.
     */
    public void setPageUtCommon(String pageName, String pageSpm, HashMap<String, String> utCommonParams) {
        this.mPageName = pageName;
        this.mPageSpm = pageSpm;
        this.utCommonParams = utCommonParams;
    }

    private String mPageName;
    private String mPageSpm;
    private HashMap<String, String> utCommonParams;

    public ChildPicBookRecommendAdapter(Context context, IChildPicBookRecommendAction itemClickAction) {
        this(context, itemClickAction, false);
    }

    public ChildPicBookRecommendAdapter(Context context, IChildPicBookRecommendAction itemClickAction, boolean hasCountdownProgress) {
        // The default mapper binds every item with BookCardVH, so all cards get tracking values
        // and position 0 can show the countdown.
        this(context, itemClickAction, hasCountdownProgress, new SingleTypeMapper(BookCardVH.class));
    }

    public ChildPicBookRecommendAdapter(Context context, IChildPicBookRecommendAction itemClickAction, boolean hasCountdownProgress, ViewTypeMapper typeMapper) {
        this(context, typeMapper);
        action = itemClickAction;

        setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem item, int position) {
                // Without an action a click does nothing, and the ring state is left as it was.
                if (action != null) {
                    action.onItemClick(position, false);
                    // A manual click stops the countdown ring on the first card. This is a no-op
                    // when countdown is disabled.
                    setShowProgress(false);
                }
            }
        });
        this.countdownEnabled = hasCountdownProgress;
        if (countdownEnabled) {
            countdownListener = new ChildCircleProgressbar.OnCountdownProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Only a countdown that reaches 0 opens the first item, passing true where a
                    // manual click passes false.
                    if (progress == 0 && action != null) {
                        action.onItemClick(0, true);
                    }
                }
            };
        }
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        // Holders from a custom mapper that are not BookCardVH get neither tracking values nor
        // progress handling.
        if (holder.getItem() instanceof BookCardVH) {
            BookCardVH item = (BookCardVH) holder.getItem();
            item.setPageUtCommon(mPageName, mPageSpm, utCommonParams);
            if (countdownEnabled) {
                // Only the first card carries the countdown. Other positions clear the listener
                // and hide the ring, so a recycled holder that was once at position 0 stops firing
                // for its new position.
                if (position == 0) {
                    item.setCountDownProgressLsn(countdownListener);
                    item.showCircleProgress(mShowProgress, false);
                } else {
                    item.setCountDownProgressLsn(null);
                    item.showCircleProgress(false, false);
                }
            }
        }
    }

    /**
     * Starts false, so the ring stays hidden until setShowProgress(true) is called.
     */
    private boolean mShowProgress = false;

    public void setShowProgress(boolean show) {
        if (!countdownEnabled) {
            return;
        }
        mShowProgress = show;
        // Rebinding position 0 alone is enough, because no other position ever shows the ring.
        notifyItemChanged(0);
    }
}
