/*
 * Tracking contract for a player. It has callbacks for a new request, preparing, start, each
 * Message with its elapsed-realtime timestamp, and the end of a view. It also registers
 * PlayerTrackInfo listeners and takes a Callable that supplies dynamic string properties.
 */
package com.youku.playerservice;

import android.os.Bundle;
import android.os.Message;

import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.util.concurrent.Callable;

public interface IPlayerTrack {

    void onAction(String action, Bundle extra);

    void setDynamicProperties(Callable<String> callable);

    void addPlayerTrackInfoListener(PlayerTrackInfo l);

    void removePlayerTrackInfoListener(PlayerTrackInfo l);

    void cleanPlayerTrackInfoListener();

    void onNewRequest(PlayVideoInfo playVideoInfo);

    void onStart();

    void onMsg(Message m, long elapsedRealtime);

    void onVVEnd();

    void onPreparing();

    ITrack getTrack();

}
