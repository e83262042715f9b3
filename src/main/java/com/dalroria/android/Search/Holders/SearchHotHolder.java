/*
 * Fills a two-slot row of hot shows in search: bindData takes the first two entries of a list and
 * hands each to bindHotItem. bindHotItem hides a slot that has no entry; otherwise it sets the
 * title, the play count, a sized and rounded thumbnail and an audio badge, and installs a click
 * handler. A click checks the network first: offline it shows a toast and plays a sound, and
 * online it notifies the shared listener and records the click with this row's adapter position.
 * initView must inject hotItem1 and hotItem2 before bindData runs.
 */
package com.dalroria.android.Search.Holders;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Util;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;
import com.dalroria.android.Search.SearchManager;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

import java.util.List;

public class SearchHotHolder extends BaseHolder<List<YoukuShowAllBaseRBO>> {

    @InjectView(R.id.hotItem1)
    public View hotItem1;

    @InjectView(R.id.hotItem2)
    public View hotItem2;

    private OnRecyclerViewItemClickListener itemClickListener;

    public SearchHotHolder(View rootView, OnRecyclerViewItemClickListener itemClick) {
        super(rootView);
        this.itemClickListener = itemClick;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void bindData(final List<YoukuShowAllBaseRBO> data) {
        // A null or empty list leaves both slots as they were; a one-entry list fills the first
        // slot and hides the second.
        if (data == null || data.size() == 0)
            return;

        YoukuShowAllBaseRBO rbo = data.size() > 0 ? data.get(0) : null;
        bindHotItem(hotItem1, rbo);

        rbo = data.size() > 1 ? data.get(1) : null;
        bindHotItem(hotItem2, rbo);

    }

    private void bindHotItem(View hotItem, final YoukuShowAllBaseRBO data) {
        if (data == null) {
            // INVISIBLE hides the slot but keeps its space in the layout.
            hotItem.setVisibility(View.INVISIBLE);
            return;
        }

        hotItem.setVisibility(View.VISIBLE);
        TextView title = (TextView) hotItem.findViewById(R.id.title);
        title.setText(data.showName);

        TextView viewCount = (TextView) hotItem.findViewById(R.id.viewCount);
        viewCount.setText("播放：" + data.getTotalVv());

        SimpleDraweeView image = (SimpleDraweeView) hotItem.findViewById(R.id.searchImage);

        // The longer screen side is used whatever the current orientation and then halved; each
        // thumbnail gets half of what remains after 54dp, with a 16:9 height.
        int width = DeviceInfo.WIDTH > DeviceInfo.HEIGHT ? DeviceInfo.WIDTH : DeviceInfo.HEIGHT;
        width = width / 2;

        int itemWidth = (width - Util.dip2px(54)) / 2;
        // The division by 16 truncates before the multiply: if dip2px(54) were 81 on a 1920px
        // side, width is (960 - 81) / 2 = 439 and height is 439 / 16 * 9 = 27 * 9 = 243.
        int itemHeight = itemWidth / 16 * 9;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        int margin = Util.dip2px(3);
        lp.setMargins(margin, margin, margin, margin);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        image.setLayoutParams(lp);

        // A new hierarchy with the default preview placeholder replaces the old one on every bind,
        // so the placeholder shows while the URL loads or when the URL is empty.
        Resources res = getActivity().getResources();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(res)
                .setPlaceholderImage(res.getDrawable(R.drawable.playback_video_preview_default))
                .build();
        image.setHierarchy(hierarchy);

        // Rounding is set after setHierarchy because the newly built hierarchy carries no rounding
        // of its own.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(getActivity().getResources().getDimension(
                R.dimen.image_view_rounded_corner_radius_12));
        image.getHierarchy().setRoundingParams(roundingParams);
        image.setImageURI(Uri.parse(TextUtils.isEmpty(data.showThumbUrl) ? "" : data.showThumbUrl));

        ImageView iv_audio_icon = (ImageView) hotItem.findViewById(R.id.iv_audio_icon);
        if (data.isAudio()) {
            iv_audio_icon.setVisibility(View.VISIBLE);
        } else {
            iv_audio_icon.setVisibility(View.GONE);
        }

        hotItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap stops here and never reaches the listener or the tracker.
                if (!Util.hasInternet()) {
                    Utils.showToastRes(R.string.none_network);
                    AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet,
                            (MediaPlayer.OnCompletionListener) null);
                    return;
                }
                if (itemClickListener != null) {
                    // The listener receives the whole row view rather than the tapped slot, along
                    // with that slot's show; both slots report the same adapter position.
                    itemClickListener.onItemClick(rootView, data);
                    SearchManager.trackChildRecommendClick(data, getAdapterPosition());
                }
            }
        });
    }


}
