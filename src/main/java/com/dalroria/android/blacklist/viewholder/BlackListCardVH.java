/*
 * Binds each blacklist card, adjusting title layout, a delete mark and click handling according to
 * the BlackListCommonFragment set as the adapter tag. bindViewInner and handleMark both single out
 * BlackListItemDto entries whose entityType is "show": the plain title is hidden for them and the
 * title text is handed to mark 8 instead. Each method first asks AndroidInstantRuntime.support
 * whether a replacement is registered for its id and, if so, forwards its arguments through
 * $ipChange.ipc$dispatch instead of running the local body.
 */
package com.dalroria.android.blacklist.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.card.tag.mark.DeleteMarkView;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.dalroria.android.blacklist.BlackListCommonFragment;
import com.dalroria.android.blacklist.dto.BlackListItemDto;

public class BlackListCardVH extends BaseCardVH {
    private static transient IpChange $ipChange;
    /**
     * Delete mark created by createMark(6) on each bindView call; it is hidden when the fragment's
     * mDeleteStatus is 1 or the adapter tag is not that fragment, and filled with the card's data
     * otherwise.
     */
    private DeleteMarkView mDelMarkView;
    @Override
    public void bindView(ICardData data, CommonAdapter adapter) {
        if (!AndroidInstantRuntime.support($ipChange,"25144")) {
            super.bindView(data, adapter);
            mDelMarkView = (DeleteMarkView) createMark(6);
            if (adapter.getTag() instanceof BlackListCommonFragment) {
                BlackListCommonFragment fragment = (BlackListCommonFragment)adapter.getTag();
                // When mLeftType is 2 the title is centred and stretched to full width; the cast
                // requires the title's layout params to be LinearLayout.LayoutParams, or a
                // ClassCastException follows.
                if (fragment.mLeftType == 2) {
                    title.setGravity(Gravity.CENTER);
                    ((LinearLayout.LayoutParams) title.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (1 == fragment.mDeleteStatus) {
                    mDelMarkView.hide();
                } else {
                    // Any other delete status hides mark 0, if one exists, and fills the delete
                    // mark with the card's image URL and card mode.
                    if (getMarkView(0) != null) {
                        getMarkView(0).hide();
                    }
                    mDelMarkView.refresh(data, data.getCDImgUrl(), data.cardMode());
                }
                if(onItemClickListener != null){
                    view.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            if (!AndroidInstantRuntime.support($ipChange,"25154")) {
                                // viewPosition is read when the click happens, not at bind time,
                                // so the listener reports the holder's position at that moment.
                                onItemClickListener.onItemClick(BlackListCardVH.this, viewPosition);
                            }else{
                                $ipChange.ipc$dispatch("25154",new Object[]{this,v});
                            }
                        }
                    });
                }
                // Long clicks are switched off for every card bound under this fragment, even when
                // no click listener was set.
                view.setOnLongClickListener(null);
            } else {
                mDelMarkView.hide();
            }
        }else{
            $ipChange.ipc$dispatch("25144",new Object[]{this,data,adapter});
        }
    }


    @Override
    public void bindViewInner(ICardData data, Object tag) {
        if (!AndroidInstantRuntime.support($ipChange,"25146")) {
            super.bindViewInner(data, tag);
            // Entries of other DTO types keep the title as the base bind left it; a null
            // entityType counts as not "show", since TextUtils.equals accepts null.
            if (data instanceof BlackListItemDto) {
                BlackListItemDto blackListItemDTO = (BlackListItemDto) data;
                if (TextUtils.equals("show", blackListItemDTO.entityType)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(data.getCDTitle());
                    title.setVisibility(View.VISIBLE);
                }
            }
        }else{
            $ipChange.ipc$dispatch("25146",new Object[]{this,data,tag});
        }
    }

    @Override
    protected boolean needTitle() {
        // Locally this returns false for every card, whatever its data.
        if (!AndroidInstantRuntime.support($ipChange,"25151")) {
            return false;
        }else{
            return (boolean) $ipChange.ipc$dispatch("25151",new Object[]{this});
        }
    }

    @Override
    public void handleMark(ICardData data) {
        if (!AndroidInstantRuntime.support($ipChange,"25149")) {
            super.handleMark(data);
            if (data instanceof BlackListItemDto) {
                BlackListItemDto blackListItemDTO = (BlackListItemDto) data;
                // For "show" entries the title text, hidden from the title view in bindViewInner,
                // is passed to mark 8 together with cardView.mUrlImageView.
                if (TextUtils.equals("show", blackListItemDTO.entityType)) {
                    createMark(8).refresh(data.getCDTitle(), cardView.mUrlImageView);
                }
            }
        } else {
            $ipChange.ipc$dispatch("25149",new Object[]{this,data});
        }
    }
}
