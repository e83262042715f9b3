/*
 * Builds a one-period playlist from the play URL of the PlayInfo's current item. It stores the URL
 * in the play params and logs the playlist. It then reports through the base class as prepared, as
 * an error when the URL is empty, or as failed when there is no play info.
 */
package com.youku.playerservice.axp.mediasource;

import android.content.Context;
import android.text.TextUtils;

import com.youku.alixplayer.system.playlist.MediaPlaylist;
import com.youku.alixplayer.system.playlist.Period2;
import com.youku.alixplayer.system.playlist.UrlSource;
import com.youku.playerservice.axp.mediasource.playlistdump.PlaylistDumper;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;

public class PlayInfoMediaSource extends BaseMediaSource {

    public PlayInfoMediaSource(Context context, PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    @Override
    public String getSourceKey() {
        // Assumes getPlayItem() is non-null whenever playInfo is. A null playInfo gives an empty
        // key.
        return playInfo != null? playInfo.getPlayItem().getPlayUrl(): "";
    }

    @Override
    public void preparePlaylist() {
        // The playlist is created before any check, so mPlayList is non-null even on the error and
        // failure paths.
        mPlayList = new MediaPlaylist();
        if(playInfo != null) {
            PlayParams params = playInfo.getPlayParams();
            String url = playInfo.getPlayItem().getPlayUrl();
            if(TextUtils.isEmpty(url)) {
                // A null or empty URL reports error 57006 and adds no period.
                notifyPlaylistError(57006, "url is null");
                return;
            }
            params.put("videoUrl", url);
            Period2 period = new Period2();
            period.addSource(new UrlSource(url));
            mPlayList.addPeriod(period);
            PlaylistDumper.dumpPlaylist(params.getSessionId(), mPlayList);
            notifyPlaylistPrepared(mPlayList);
        } else {
            notifyPlaylistFailed();
        }
    }

    private final PlayInfo playInfo;

}
