/*
 * Binds one RecommendIpList to a recommendation card and turns a tap on its image into playback.
 * bindData fills the image, title and description from the item, then installs a click listener
 * that checks the network, logs a tracking event and launches PlaybackActivity with a Bundle
 * describing the show. bindData relies on the view fields that initView assigns.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCardViewHolder extends BaseHolder {
    /**
     * When this is null a click still builds the Bundle but starts no playback.
     */
    private Activity activity;

    public RecommendCardViewHolder(View itemView, Activity act) {
        super(itemView);
        activity = act;
    }

    private SimpleDraweeView imageView;
    private ChildTextView titleText;
    private TextView descriptionText;

    @Override
    public void initView() {
        imageView = (SimpleDraweeView) findChildView(R.id.main_recommend_card_img);
        titleText = (ChildTextView) findChildView(R.id.main_recommend_card_title_text);
        descriptionText = (TextView) findChildView(R.id.main_recommend_card_description_text);
    }

    @Override
    public void bindData(Object o) {
        final RecommendIpList ipList = (RecommendIpList) o;
        // A null item leaves the views with whatever they held before and sets no click listener,
        // so an earlier listener stays in place.
        if (ipList != null) {
            imageView.setImageURI(Uri.parse(ipList.imageUrl));
            titleText.setText(ipList.name);
            titleText.setBackgroundResource(ipList.backgroundRes);
            descriptionText.setText(ipList.description);

            // One Bundle per bind is shared by every click on this card; each click overwrites the
            // same keys.
            final Bundle bundle = new Bundle();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps show a toast and play the no-internet sound, then stop before
                    // any tracking.
                    if(!Util.isNetworkAvailable()){
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                        return;
                    }
                    // Items without a show id make the tap do nothing beyond the network check.
                    if (!TextUtils.isEmpty(ipList.showId)) {
                        HashMap<String, String> args = new HashMap<>();
                        args.put("type",ipList.age + "岁");
                        // For showId "42", age "3" and adapter position 2, the event name is
                        // "s2.home_agerecommend.videoclick.1_42_2" with type "3岁".
                        DalroRiaApi.trackEvent(activity, "s2.home_agerecommend.videoclick.1_" + ipList.showId + "_" + getAdapterPosition(), args);
                        bundle.putString("intent.extra.show.id", ipList.showId);
                        // "audio" maps to MUSIC; "video" and any other value map to VIDEO.
                        if (ipList.playType.equals("video")) {
                            bundle.putString("intent.extra.playtype", "VIDEO");
                        } else if (ipList.playType.equals("audio")) {
                            bundle.putString("intent.extra.playtype", "MUSIC");
                        } else {
                            bundle.putString("intent.extra.playtype", "VIDEO");
                        }
                        bundle.putString("intent.extra.play.from", "NET");
                        if (activity != null)
                            PlaybackActivity.goAndPlay(activity, bundle);
                    }
                }
            });
        }
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }
}
