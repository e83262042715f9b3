package com.youku.alixplayer;

import java.util.List;

/**
 * A list of periods the player plays in order.
 */
public interface IPlaylist<T extends IPeriod> {

    List<T> getPeriodList();
}
