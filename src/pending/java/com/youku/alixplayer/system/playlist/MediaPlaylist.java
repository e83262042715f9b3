/*
 * Keeps an ordered list of Period2 objects behind IPlaylist, casting incoming IPeriod values to
 * Period2, and destructs every period in destruct.
 */
package com.youku.alixplayer.system.playlist;

import com.youku.alixplayer.IPeriod;
import com.youku.alixplayer.IPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 播放列表
 */
public class MediaPlaylist implements IPlaylist {

	private final List<Period2> mPeriodList = new ArrayList<>();
	private final Map<String, Object> mTags = new ConcurrentHashMap<>();

	public MediaPlaylist() {}

	@Override
	public void addPeriod(IPeriod period) {
		// Throws ClassCastException unless the period is a Period2.
		appendPeriod((Period2) period);
	}

	@Override
	public void replacePeriod(IPeriod period, int index) {
		setPeriodAt((Period2) period, index);
	}

	public void appendPeriod(Period2 prd) {
		mPeriodList.add(prd);
	}

	/**
	 * An index outside 0 to size minus one is ignored; nothing is appended.
	 */
	public void setPeriodAt(Period2 prd, int index) {
		if (index >= 0 && index < mPeriodList.size()) {
			mPeriodList.set(index, prd);
		}
	}

	@Override
	public List<Period2> getPeriodList() {
		// Returns the live list, so changes made by a caller change the playlist.
		return mPeriodList;
	}

	@Override
	public void destruct() {
		// Periods are destructed before the list is emptied, leaving an empty playlist.
		for (Period2 prd : mPeriodList) {
			prd.destruct();
		}
		mPeriodList.clear();
	}

}
