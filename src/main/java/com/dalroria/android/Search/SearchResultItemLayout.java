/*
 * Shows one search result tile. It inflates its own layout and sizes the cover from the screen's
 * longer side; bindData then fills title, play count, cover and badge from a NodeContentVo. The
 * constructor computes the size before initView, which injects the views and applies it. A tap
 * sends tracking and asks the IJump service to open the item. A long press asks the IForbidden
 * service to block the show and reports the outcome; both gestures warn instead when offline.
 */
package com.dalroria.android.Search;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.service.jump.IJump;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.vo.NodeContentVo;

import java.util.HashMap;

public class SearchResultItemLayout extends LinearLayout{
    @InjectView(R.id.searchImage)
    public SimpleDraweeView searchImage;
    @InjectView(R.id.title)
    public TextView title;
    @InjectView(R.id.viewCount)
    public TextView viewCount;
    @InjectView(R.id.iv_audio_icon)
    public ImageView iv_audio_icon;
    @InjectView(R.id.searchResultItemLayout)
    public View searchResultItemLayout;

    private int itemWidth;
    private int itemHeight;

    /**
     * Kept for the click handlers, which use it for tracking, sounds and resources.
     */
    private Context context;

    public SearchResultItemLayout(Context context) {
        this(context, null);
    }

    public SearchResultItemLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Takes the larger stored dimension, so the result is the same in either orientation.
        int screenWidth = DeviceInfo.WIDTH > DeviceInfo.HEIGHT ? DeviceInfo.WIDTH : DeviceInfo.HEIGHT;
        // Subtracts fixed margins and splits the rest into four tiles; with width 1920 and dip2px
        // returning 99 and 36, (1920 - 99 - 90 - 36) / 4 = 423.
        itemWidth = (screenWidth - Util.dip2px(66.0F) - 90 - Util.dip2px(24.0F)) / 4;
        // Divides before multiplying, so the height falls slightly under 16:9: 423 / 16 = 26, then
        // 26 * 9 = 234 rather than 237.
        itemHeight = (itemWidth / 16) * 9;

        this.context = context;
        // Must follow the size calculation, because initView applies itemWidth and itemHeight to
        // the image.
        initView();
    }

    /**
     * With attachToRoot true the inflater returns the root, so this is the tile itself.
     */
    private View itemView;

    private void initView() {
        itemView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_result_item_layout, this, true);
        // Must come before any use of searchImage; until then the annotated fields are null.
        ButterKnife.inject(this, itemView);

        // 重设searchImage的宽高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        params.setMargins(Util.dip2px(3.0F), Util.dip2px(3.0F), Util.dip2px(3.0F), Util.dip2px(3.0F));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchImage.setLayoutParams(params);
    }

    /**
     * May run again on the same tile, so each branch resets what it shows and leaves nothing from
     * an earlier item. position is used only in the tap's tracking.
     */
    public void bindData(final NodeContentVo nodeContent, final int position) {
        if (null == nodeContent) {
            // INVISIBLE rather than GONE keeps the empty tile's space, so its neighbours keep
            // their positions.
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);

            title.setText(nodeContent.name);
            // The count shows only for type 0 with a show whose total is not negative; otherwise
            // the text is cleared so an earlier count does not remain.
            if (null != nodeContent.show && nodeContent.type == 0 && nodeContent.show.showTotalVv >= 0) {
                viewCount.setText("播放：" + nodeContent.show.getTotalVv());
            } else {
                viewCount.setText("");
            }

            // A fresh hierarchy is built on every bind; the rounding is set after setHierarchy,
            // because setHierarchy replaces the earlier hierarchy.
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(getResources().getDrawable(R.drawable.playback_video_preview_default))
                .build();
            searchImage.setHierarchy(hierarchy);

            // 圆角
            RoundingParams mRoundingParams = RoundingParams.fromCornersRadius(getResources().getDimension(R.dimen.image_view_rounded_corner_radius_12));
            searchImage.getHierarchy().setRoundingParams(mRoundingParams);
            // A null pic becomes an empty string, since Uri.parse throws on null.
            searchImage.setImageURI(Uri.parse(TextUtils.isEmpty(nodeContent.pic)?"":nodeContent.pic));

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!Util.hasInternet()){
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(context,R.raw.audio_no_internet);
                    }
                    else if (null != nodeContent) {
                        HashMap<String, String> properties = new HashMap<String, String>();
                        // The label is one of two fixed strings and marks audio only when show is
                        // present and isAudio is true.
                        properties.put("type", null != nodeContent.show && nodeContent.isAudio() ? "音频" : "视频");
                        // The event name ends in the show id and position joined by underscores;
                        // show id abc at position 3 ends in 1_abc_3.
                        DalroRiaApi.trackEvent(context,"s1.search_results.videoclick.1_" + nodeContent.getShowId() + "_" + position, properties);
                        SearchManager.trackResultVideoClick(nodeContent, position);
                        // Without an action nothing opens, though both events were already sent;
                        // the page key is the extra's value, or empty when there is no extra.
                        if(nodeContent.action!=null) {
                            String pk = nodeContent.action.getExtra() != null ? nodeContent.action.getExtra().value : "";
                            int grid = nodeContent.getBizType();
                            YoukuService.getService(IJump.class).jumpToPage(getContext(), nodeContent.action.getType(), pk, grid, null);
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the press even when offline.
                    if(!com.dalroria.android.User.Utils.Util.hasInternet()){
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(context,R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                        return true;
                    }

                    // A non-empty show id consumes the press before the callback arrives; without
                    // one, false leaves the press unconsumed.
                    if (!TextUtils.isEmpty(nodeContent.getShowId())) {
                        YoukuService.getService(IForbidden.class).checkForbidden(v.getContext(), nodeContent.getShowId(), true, new IForbidden.OnForbiddenCallBack() {
                            // Both outcomes send the same control hit and differ only in the
                            // extraValue text.
                            @Override
                            public void onSuccess(String showId) {
                                HashMap<String, String> properties = new HashMap<String, String>();
                                properties.put("showid", showId);
                                properties.put("extraValue", getContext().getString(R.string.ut_report_black_list_add_succ));
                                UTUtils.sendControlHitWithProperties("page_xxyksearchresults", "addtoblacklist", "a2h19.8261759.addtoblacklist", properties);
                            }

                            @Override
                            public void onFailure(String showId) {
                                HashMap<String, String> properties = new HashMap<String, String>();
                                properties.put("showid", showId);
                                properties.put("extraValue", getContext().getString(R.string.ut_report_black_list_add_fail));
                                UTUtils.sendControlHitWithProperties("page_xxyksearchresults", "addtoblacklist", "a2h19.8261759.addtoblacklist", properties);
                            }
                        });
                        return true;
                    }

                    return false;
                }
            });

            // The VIP flag takes precedence over the audio flag; with neither, the icon is removed
            // from the layout.
            if (nodeContent.isVipShow()) {
                iv_audio_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_video_vip_flag));
                iv_audio_icon.setVisibility(View.VISIBLE);
            } else if (nodeContent.isAudio()) {
                iv_audio_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_fav_his_music_flag));
                iv_audio_icon.setVisibility(View.VISIBLE);
            } else {
                iv_audio_icon.setVisibility(View.GONE);
            }
        }
    }
}
