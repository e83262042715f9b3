/*
 * Exposes one already-built Playlist to the player as a source keyed by a video id; preparing only
 * reports the stored playlist as ready.
 */
package com.youku.playerservice.player;

import com.youku.alixplayer.BasePlaylistSource;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;

import java.util.List;

public class VidPlaylist extends BasePlaylistSource {
  private String mVid;

  public VidPlaylist(Playlist playlist, String vid) {
    this.mPlayList = playlist;
    this.mVid = vid;
  }

  @Override
  public String getSourceKey() {
    return this.mVid;
  }

  @Override
  public void preparePlaylist() {
    notifyPlaylistPrepared(this.mPlayList);
  }

  /**
   * Replaces every period whose type is 0 with the given period, by index, so two type-0 periods
   * both receive it.
   */
  public void updatePeriods(Period period) {
    List<Period> periodList = this.mPlayList.getPeriodList();

    for (int i = 0; i < periodList.size(); i++) {
      if (periodList.get(i).getType() == 0) {
        changePeriod(i, period);
      }
    }
  }
}
