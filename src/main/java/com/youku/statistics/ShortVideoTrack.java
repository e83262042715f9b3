package com.youku.statistics;

import android.content.Context;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;

/**
 * The statistics track of a short-video player: each play's track is marked as a short video.
 */
public class ShortVideoTrack extends StatisticsPlayerTrack {

    public ShortVideoTrack(Context context, Player player) {
        super(context, player);
    }

    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        super.onNewRequest(playVideoInfo);
        getTrack().addTrace("shortVideo");
    }
}
