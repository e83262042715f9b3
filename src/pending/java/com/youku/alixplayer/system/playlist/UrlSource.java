/*
 * Holds a fixed URL and duration as an ISource; the skip position is always reported as 0, and get
 * always returns null.
 */
package com.youku.alixplayer.system.playlist;

import androidx.annotation.NonNull;

import com.youku.alixplayer.ISource;
import com.youku.alixplayer.util.Destructable;

/*
 * 视频源，指向目标视频文件的url地址。
 */
public class UrlSource implements ISource,Destructable {

	private final String mUrl;
	private final double mDuration;

	public UrlSource(String url) {
		// Duration defaults to 0 when only a URL is given.
		this(url, 0);
	}

	public UrlSource(String url, double duration) {
		mUrl = url;
		mDuration = duration;
	}

	@Override
	@NonNull
	public String toString() {
		// For example, new UrlSource("a.mp4") prints as duration=0.0 url=a.mp4.
		return "duration=" + mDuration + " url=" + mUrl;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public double getDuration() {
		return mDuration;
	}

	@Override
	public int getSkipPosition() {
		return 0;
	}

	@Override
	public void setSkipPosition(int skipPositionInMs) {

	}

	@Override
	public void put(String key, Object value) {

	}

	@Override
	public Object get(String key) {
		return null;
	}

	@Override
	public void destruct() {

	}
}
