/*
 * Binds one guide-page card from a GuidePage4List: image, title with its background resource,
 * description and an audio badge. It also turns a tap on the image into playback plus analytics.
 * HomePageAdapter creates it for view type 32. initView must run before bindData, because bindData
 * writes to the views it looks up. A tap needs network; with a show id it logs two tracking
 * events, builds a playback Bundle and opens PlaybackActivity, and the first qualifying tap also
 * posts a delayed GuidePageEvent, guarded by a stored preference.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.UTUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuidePage4CardViewHolder extends BaseHolder {

    private SimpleDraweeView cardImage;
    private TextView descriptionText;
    private ChildTextView titleText;
    private ImageView audioIcon;
    /**
     * Used for tracking and to launch playback; when null, a tap still sends tracking but opens
     * nothing.
     */
    private Activity activity;

    public GuidePage4CardViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        cardImage = (SimpleDraweeView) findChildView(R.id.main_recommend_card_img);
        titleText = (ChildTextView) findChildView(R.id.main_recommend_card_title_text);
        descriptionText = (TextView) findChildView(R.id.main_recommend_card_description_text);
        audioIcon = (ImageView) findChildView(R.id.main_recommend_audio);
    }

    @Override
    public void bindData(Object object) {
        // A null item returns early, so the views and click listener from the previous bind stay
        // in place.
        final GuidePage4List item = (GuidePage4List) object;
        if (item == null) {
            return;
        }

        cardImage.setImageURI(Uri.parse(item.imageUrl));
        titleText.setText(item.name);
        titleText.setBackgroundResource(item.backgroundRes);

        descriptionText.setText(item.desc);

        // 根据类型设置Audio标签
        if ("audio".equals(item.type)) {
            audioIcon.setVisibility(View.VISIBLE);
        } else {
            audioIcon.setVisibility(View.GONE);
        }

        // Created once per bind and shared by every tap on this card; each tap overwrites the same
        // keys.
        final Bundle bundle = new Bundle();
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network only the toast is shown: no tracking, no playback and no change
                // to the popup flag.
                if (!Util.isNetworkAvailable()) {
                    Utils.showToastRes(R.string.none_network);
                } else {
                    // An empty show id skips tracking and playback, but the popup step below still
                    // runs.
                    if (!TextUtils.isEmpty(item.showId)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Age "4" becomes type "4岁"; the event name joins show id and adapter
                        // position, so show "abc" at position 2 ends in "1_abc_2".
                        params.put("type", item.age + "岁");
                        DalroRiaApi.trackEvent(activity, "s2.home_agerecommend.videoclick.1_" + item.showId + "_" + getAdapterPosition(), params);

                        bundle.putString("intent.extra.show.id", item.showId);
                        // "audio" maps to MUSIC; "video" and any other type fall back to VIDEO.
                        if (item.type.equals("video")) {
                            bundle.putString("intent.extra.playtype", "VIDEO");
                        } else if (item.type.equals("audio")) {
                            bundle.putString("intent.extra.playtype", "MUSIC");
                        } else {
                            bundle.putString("intent.extra.playtype", "VIDEO");
                        }
                        bundle.putString("intent.extra.play.from", "NET");
                        bundle.putString("intent.extra.prev.spm", "a2h19.8275022");

                        // The application flag is set only when playback was actually started.
                        if (activity != null) {
                            PlaybackActivity.goAndPlay(activity, bundle);
                            DalroRiaApplication.playedFromGuide = true;
                        }

                        // 点击统计
                        HashMap<String, String> attr = new HashMap<>();
                        attr.put("object_type", "2");
                        attr.put("object_id", item.showId);
                        attr.put("object_title", item.name);
                        // Position is reported 1-based: the card at adapter position 0 sends "1".
                        attr.put("object_num", (getAdapterPosition() + 1) + "");
                        UTUtils.sendCustomHitWithoutDuration("page_xxykguide", "guidefourthvideoclick", "a2h19.8275022.guide.fourthvideoclick", attr);
                    }
                    // Only the first qualifying tap finds the preference unset, stores it and
                    // schedules the event; later taps skip this block.
                    if (!DalroRiaApplication.getBooleanPreference("is_guidepage_popup")) {
                        // 未显示过指导页的弹框时，点击后延迟通知显示
                        DalroRiaApplication.savePreference("is_guidepage_popup", true);
                        final GuidePageEvent event = new GuidePageEvent();
                        event.show = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sleeping on a new thread delays the event by 500 ms without
                                    // blocking the UI thread; an interrupted sleep is printed and
                                    // the event is still posted.
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(event);
                            }
                        }).start();
                    }
                }
            }
        });

    }
}
