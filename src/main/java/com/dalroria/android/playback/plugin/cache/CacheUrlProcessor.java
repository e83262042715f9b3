/*
 * Resolves the playback URL for a video. Cached videos get a playlist built in memory from the
 * stored legacy m3u8 text, with a playback start time written into its first #EXTINF line. Other
 * videos use the parent builder's URL.
 */
package com.dalroria.android.playback.plugin.cache;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.youku.player.util.PlayerLog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.UrlPlaylistBuilder;
import com.youku.player2.util.PlayStartUtil;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.player.util.PlayerLog2;
import com.youku.uplayer.LogTag;

/**
 * URL辅助类
 * 
 */
public class CacheUrlProcessor extends UrlPlaylistBuilder {

  public CacheUrlProcessor(PlayerImpl player, PlayTimeTrack playTimeTrack) {
	      super(player, playTimeTrack);
  }

	/**
	 * A null info object yields "". A cached video with negative progress is first clamped to 0,
	 * so the start time written later is never negative. Every returned URL is also recorded as a
	 * native crash-report header.
	 */
	@Override
	public String getUrl(SdkVideoInfo youkuVideoInfo, PlaybackStream stream) {
    String url;
		if (youkuVideoInfo == null) {
			PlayerLog.e(LogTag.TAG_PLAYER, "getUrl with null youkuVideoInfo");
			return "";
		}

		if (youkuVideoInfo.isCached()) {
			if (youkuVideoInfo.getProgress() < 0) {
				youkuVideoInfo.setProgress(0);
			}
			url = buildCacheUrl(youkuVideoInfo);
		} else {
			url = super.getUrl(youkuVideoInfo, stream);
        }
	    MotuCrashReporter.getInstance().addNativeHeaderInfo("url",url);

		return url;
	}

	/**
	 * 合并离线m3u8的seg头和body
	 * 
	 * @return 合并后的离线m3u8数据
	 */
	protected String buildCacheUrl(SdkVideoInfo youkuVideoInfo) {
		// The hash code only labels the log lines for this build.
		int  id = youkuVideoInfo.hashCode();
		String body = youkuVideoInfo.getStreamInfo().getM3u8UrlLegacy();
		if (TextUtils.isEmpty(body)) {
			PlayerLog2.playLog("getCacheUrlForOther getCacheBody body is null videoinfo:" + id);
		}

		StringBuffer sb = new StringBuffer();
		// The header is written from the video duration first, and the body is appended after it,
		// so the header always comes first.
		PlayStartUtil.appendPlaylistHeader(sb, youkuVideoInfo.getDuration());

		if(sb.toString().length()==0){
			PlayerLog2.playLog("getCacheUrlForOther buildHeader后sb长度为0 videoinfo:" + id);
		}

		if(sb.toString().length()==0){
			PlayerLog2.playLog("getCacheUrlForOther buildAD后sb长度为0 videoinfo:" + id);
		}
		body = insertStartTime(body, youkuVideoInfo.getProgress());

		if (TextUtils.isEmpty(body)) {
			PlayerLog2.playLog("getCacheUrlForOther addCacheStartTime body is null videoinfo:" + id);
		}

		sb.append(body);

		if(sb.toString().length()==0){
			PlayerLog2.playLog("getCacheUrlForOther append body后sb长度为0 videoinfo" + id);
		}

		return sb.toString();
	}

	private String insertStartTime(String body, int progress) {
		// Example: body "#EXTM3U\n#EXTINF:10,\nseg1" with progress 5 becomes "#EXTM3U\n#EXTINF:10,
		// START_TIME 5\nseg1". An existing START_TIME is instead rewritten from that marker up to
		// the first newline. An empty body, a body without #EXTINF, or negative progress is
		// returned unchanged.
		if (!TextUtils.isEmpty(body) && body.contains("#EXTINF") && progress >= 0) {
			StringBuilder sb = new StringBuilder();
			int pos = body.indexOf("#EXTINF");
			sb.append(body.substring(0, pos));
			String extinf = body.substring(pos);
			if (!extinf.contains("START_TIME")) {
				pos = extinf.indexOf("\n");
				sb.append(extinf.substring(0, pos));
				sb.append(" START_TIME ");
				sb.append(progress);
				sb.append(extinf.substring(pos));
			} else {
				pos = extinf.indexOf("START_TIME");
				int pos1 = extinf.indexOf("\n");
				sb.append(extinf.substring(0, pos));
				sb.append("START_TIME ");
				sb.append(progress);
				sb.append(extinf.substring(pos1));
			}
			body = sb.toString();
		}

		return body;
	}
}
