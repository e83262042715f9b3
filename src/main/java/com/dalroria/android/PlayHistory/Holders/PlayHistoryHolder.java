/*
 * A list holder that shows one play-history entry: a thumbnail, the show name, the episode title
 * and an audio marker. initView has to run first so that ButterKnife fills the view fields.
 * bindData then stores the item, wires the click listener given to the constructor, colours the
 * title from the app-wide theme, sizes the thumbnail and loads its image through a fresh
 * placeholder and rounded-corner hierarchy.
 */
package com.dalroria.android.PlayHistory.Holders;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;

import java.util.List;

public class PlayHistoryHolder extends BaseHolder<HistoryItemBean> {
    @InjectView(R.id.playHistoryImage)
    public SimpleDraweeView playHistoryImage;
    @InjectView(R.id.playHistoryTitle)
    public TextView playHistoryTitle;
    @InjectView(R.id.playHistorySubTitle)
    public TextView playHistorySubTitle;

    @InjectView(R.id.iv_audio_icon)
    public ImageView playHistoryAudioIcon;
    /**
     * Item from the latest bindData; the click handler and getContentId read it.
     */
    HistoryItemBean historyItem;

    /**
     * Width and height in pixels for the thumbnail layout params that bindData builds.
     */
    int itemWidth;
    int itemHeight;
    private OnRecyclerViewItemClickListener itemClickListener;


    /**
     * Returns the bound item's showid, or null when nothing is bound yet or the showid is null or
     * empty.
     */
    @Override
    public String getContentId() {
        if (historyItem == null)
            return null;
        if (!TextUtils.isEmpty(historyItem.showid))
            return historyItem.showid;
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        // Must run before bindData, since the injector fills the four view fields that bindData
        // writes to.
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bindData(HistoryItemBean field) {
        historyItem = field;
        // The listener reads historyItem at click time, so it reports whichever item was bound
        // last; with no listener supplied, a click does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, historyItem);
                }
            }
        });

        Logger.d(PlayHistoryHolder.class.getSimpleName(), "DeviceInfo.WIDTH : " + DeviceInfo.WIDTH+"  减去112*3+36*2后是 : "+(DeviceInfo.WIDTH-462));
        // The subtitle view gets the episode title and the title view gets the show name.
        playHistorySubTitle.setText(field.title);
        playHistoryTitle.setText(field.showname);

        ThemeColorJsonBean.ThemeFontColor themeFontColor = DalroRiaApplication.themeFontColor;
        // The theme colour applies only when both the theme and its history_videoname entry exist;
        // otherwise the layout's colour stays.
        if (themeFontColor != null && themeFontColor.history_videoname != null) {
            ThemeUtil.setThemeFontColor(themeFontColor.history_videoname.color, playHistoryTitle);
        }

        // Only the exact string "video" hides the audio icon; any other media type shows it.
        if (field.media_type.equals("video")) {
            playHistoryAudioIcon.setVisibility(View.GONE);
        } else {
            playHistoryAudioIcon.setVisibility(View.VISIBLE);
        }
        // The thumbnail is centred horizontally, with 3dp margins on every side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.setMargins(Util.dpToPx(3.0F), Util.dpToPx(3.0F), Util.dpToPx(3.0F), Util.dpToPx(3.0F));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playHistoryImage.setLayoutParams(layoutParams);

        // A new hierarchy is built on every bind, with the default preview drawable as placeholder
        // and rounded corners set after.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getActivity().getResources())
                .setPlaceholderImage(getActivity().getResources().getDrawable(R.drawable.playback_video_preview_default))
                .build();
        playHistoryImage.setHierarchy(hierarchy);
        RoundingParams roundingParams = RoundingParams
                .fromCornersRadius(getActivity().getResources().getDimension(R.dimen.image_view_rounded_corner_radius_12));
        playHistoryImage.getHierarchy().setRoundingParams(roundingParams);
        // A null or empty thumbnail URL is passed on as an empty string before parsing.
        playHistoryImage.setImageURI(Uri.parse(TextUtils.isEmpty(field.show_thumburl) ? "" : field.show_thumburl));
    }

    public PlayHistoryHolder(View itemView, OnRecyclerViewItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds a holder with no item view.
     */
    protected PlayHistoryHolder() {
        super(null);
    }
}
