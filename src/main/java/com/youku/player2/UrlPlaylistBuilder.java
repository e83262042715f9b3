/*
 * Turns a YoukuVideoInfo and a chosen PlaybackStream into a Playlist of Periods and Sources for
 * the player. The getPlaylist overloads all lead to buildPlaylistByType. It first asks isCache
 * whether a local download can serve the request; if so, it builds a playlist from the local m3u8
 * file or the cached segments. Otherwise it picks by source type: a segment playlist built by
 * fillPeriodSources, a single direct URL, or a period parsed from the play URL string. Most
 * builders call addAdPeriods before adding the content period. They also write the start position,
 * play-url markers, p2p code and ad ids back into the video info.
 */
package com.youku.player2;

import android.text.TextUtils;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.player.p2p.P2pManager;
import com.youku.player.util.AdUtil;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayStartUtil;
import com.youku.player2.util.PlayerConfig;
import com.youku.playerservice.BasePlayerImpl;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.ListUtil2;
import com.youku.upsplayer.module.PreVideoSegs;

import java.io.File;
import java.util.List;

/**
 * Only the Playlist overloads that take an SdkVideoInfo produce content. The VideoSourceInfo
 * overload and every getUrl variant return null or an empty string.
 */
public class UrlPlaylistBuilder implements IDataSourceProcessor {
	/**
	 * Serializes addAdPeriods, so concurrent builds do not interleave their reads of ad info with
	 * their pre_adid writes into the shared PlayVideoInfo.
	 */
	private final Object mLock = new Object();
	protected PlayerImpl mPlayerImpl ;
	/**
	 * Optional timing tracker. When it is null, buildStreamPlaylist skips the start and end marks
	 * around source filling.
	 */
	private PlayTimeTrack playTimeTrack;
	/**
	 * Cleared at the start of each buildPlaylistByType call.
	 */
	@Deprecated
	public static boolean sUseFallback = false;
	
	public UrlPlaylistBuilder(PlayerImpl aPlayerImpl , PlayTimeTrack aPlayTimeTrack){
		mPlayerImpl = aPlayerImpl ;
		playTimeTrack = aPlayTimeTrack ;
	}
	
	public PlayTimeTrack getPlayTimeTrack() {
        return playTimeTrack;
    }
	
	/**
	 * Uses the current bit stream with resume position 0 and returns null when no stream is
	 * selected. Unlike getPlaylist, it skips the cache check and the source-type dispatch.
	 */
	public Playlist buildPlaylist(YoukuVideoInfo aYoukuVideoInfo){
		if(aYoukuVideoInfo.getVideoInfo().getCurrentBitStream() != null){
			return buildStreamPlaylist(aYoukuVideoInfo , aYoukuVideoInfo.getVideoInfo().getCurrentBitStream() , 0) ;
		}
		return null ;
	}
	
	/**
	 * The current bit stream may be null. In that case a cache hit or source type 2 can still
	 * yield a playlist, but types 1 and 4 yield null.
	 */
	@Override
	public Playlist getPlaylist(SdkVideoInfo aVideoInfo) {
		return getPlaylist(aVideoInfo , aVideoInfo.getCurrentBitStream()) ;
	}

	@Override
	public Playlist getPlaylist(SdkVideoInfo aVideoInfo, PlaybackStream aBitStream) {
		return getPlaylist(aVideoInfo , aBitStream , 0);
	}

	@Override
	public Playlist getPlaylist(SdkVideoInfo aVideoInfo, PlaybackStream aBitStream, int resumePosition) {
		// Prefers the player's own YoukuVideoInfo, so its ad info and state are used. The argument
		// is wrapped only when the player has none.
		YoukuVideoInfo mInfo = mPlayerImpl.getYoukuVideoInfo() ;
		if(mInfo == null){
			mInfo = new YoukuVideoInfo(aVideoInfo);
		}
		return buildPlaylistByType(mInfo , aBitStream , resumePosition);
	}

	private Playlist buildPlaylistByType(YoukuVideoInfo youkuVideoInfo , PlaybackStream aBitStream , int resumePosition) {

		sUseFallback = false ;
		
		if (youkuVideoInfo == null) {
			PlayerLog2.playLog("getUrl with null youkuVideoInfo type=" + resumePosition);
			return null;
		}
		
		final SdkVideoInfo data = youkuVideoInfo.getVideoInfo();
		
		PlayerLog2.playLog("getUrl type=" + resumePosition + " videoinfo:" + data.hashCode());
		
		Playlist videoUrl = null ;
		// A matching local download wins over every source type.
		if (isCache(youkuVideoInfo , aBitStream)) {
			videoUrl = pickCachePlaylist(youkuVideoInfo);
		}else{
			// Source types 1 and 4 build from the stream's segments and need a non-null stream.
			// Type 2 uses the play URL. Any other value leaves the result null.
			switch (youkuVideoInfo.getVideoInfo().getSourceType()) {
			case 4:
			case 1:
				if (aBitStream != null) {
					videoUrl = buildStreamPlaylist(youkuVideoInfo , aBitStream , resumePosition) ;
				}
				break;
			case 2:
			    PlayVideoInfo playVideoInfo = data.getPlayVideoInfo();
			    // Play type 4 gets ad periods plus one direct source. Other play types get only
			    // the parsed play-URL period, with no ad periods.
			    if (playVideoInfo != null && playVideoInfo.getPlayType() == 4) {
			        videoUrl = buildDirectPlaylist(youkuVideoInfo);
			    }else {
	                String urlString = youkuVideoInfo.getVideoInfo().getPlayUrl();
	                videoUrl = new Playlist() ;
	                videoUrl.addPeriod(parsePeriod(urlString));
			    }
				break;
			}
		}
		
		return videoUrl ;
	}

	private Playlist pickCachePlaylist(YoukuVideoInfo youkuVideoInfo) {
		Playlist videoUrl = null ;
		SubtitledStream cacheStream = youkuVideoInfo.getVideoInfo().getStreamInfo() ;
		// 判断是否是hls下载的视频，如果是则使用单段url拼接使用
		if (cacheStream != null && "1".equals(cacheStream.getPlayMode())) {
			videoUrl = buildHlsCachePlaylist(youkuVideoInfo , cacheStream);
		} else {
			videoUrl = buildOtherCachePlaylist(youkuVideoInfo);
		}
		return videoUrl ;
	}

	private Playlist buildHlsCachePlaylist(YoukuVideoInfo youkuVideoInfo, SubtitledStream cacheStream) {
		Playlist playlist = new Playlist();
		int videoinfo = youkuVideoInfo.getVideoInfo().hashCode();
		PlayerLog2.playLog("getCacheUrlForHls " + youkuVideoInfo.getDownloadedDuration() + "/" + youkuVideoInfo.getDuration() + " videoinfo:" + videoinfo);
		
		String localPath = cacheStream.getM3u8Url();
		if (TextUtils.isEmpty(localPath)) {
			PlayerLog2.playLog("getCacheUrlForHls 2 缓存路径为空 videoinfo:" + videoinfo);
			return null;
		}
		
		// The file-system check runs only for download type "0", which is also the default. Any
		// other download type accepts the path without looking at the disk.
		if ("0".equals(cacheStream.getString("downloadType", "0")) && !new File(localPath).exists()) {
			PlayerLog2.playLog("getCacheUrlForHls 3 缓存文件不存在 videoinfo:" + videoinfo);
			return null;
		}
		
		// Ad and preview periods are added before the content period, so they sit ahead of it in
		// the playlist.
		addAdPeriods(youkuVideoInfo, playlist);
		
		int startTime = PlayStartUtil.computeStartPosition(youkuVideoInfo);
		
		// Length is taken as milliseconds and converted to seconds for the Source; for example,
		// 5400000 becomes 5400.0.
		float duration = cacheStream.getLength() / 1000f;

		Period period = new Period();
		period.setType(0);
		period.setStartTime(startTime);
		period.addSource(new Source(localPath, duration));
		playlist.addPeriod(period);
		
		playlist.setTag("bitStream", cacheStream);
		
		// Reads back the stored startPosition, or -1 when it was never written, truncated to int.
		mPlayerImpl.setRotation(cacheStream, (int)youkuVideoInfo.getVideoInfo().getPlayVideoInfo().getDouble("startPosition", -1));
		return playlist;
	}

	private Playlist buildOtherCachePlaylist(YoukuVideoInfo youkuVideoInfo) {
		Playlist playlist = new Playlist();
		int videoinfo = youkuVideoInfo.getVideoInfo().hashCode();
		
		PlayerLog2.playLog("getCacheUrlForOther " + youkuVideoInfo.getDownloadedDuration() + "/" + youkuVideoInfo.getDuration() + " videoinfo:" + videoinfo);
		PlaybackStream bitStream = youkuVideoInfo.getVideoInfo().getStreamInfo();
		// A missing or empty segment list returns null before any ad period is added.
		if (bitStream.getSegments() == null || bitStream.getSegments().isEmpty()) {
			PlayerLog2.playLog("getCacheUrlForOther seglist is null videoinfo:" + videoinfo);
			return null;
		}

		addAdPeriods(youkuVideoInfo, playlist);

		int startTime = PlayStartUtil.computeStartPosition(youkuVideoInfo);
		Period period = new Period();
		period.setMixedCodec(false);
		period.setType(0);
		period.setStartTime(startTime);
		// Each cached segment becomes one Source carrying its URI and its duration in seconds, in
		// list order.
		for (MediaSegment mediaSegment : bitStream.getSegments()) {
			period.addSource(new Source(mediaSegment.getUri(), mediaSegment.getDurationSeconds()));
		}
		playlist.addPeriod(period);

		playlist.setTag("bitStream", bitStream);
		
		return playlist;
	}
	
	/**
	 * A string starting with "#PLSEXTM3U" is split into lines, and the line after each line
	 * containing "#EXTINF" becomes a Source without duration. Any other string becomes a single
	 * Source. For example, "#PLSEXTM3U\n#EXTINF:10\na.ts\n#EXTINF:5\nb.ts" yields a.ts and b.ts.
	 */
	private Period parsePeriod(String url) {
		Period period = new Period();
		if (url.startsWith("#PLSEXTM3U")) {
			String[] parts = url.split("\n");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].contains("#EXTINF")) {
					period.addSource(new Source(parts[i + 1]));
				}
			}
		} else {
			period.addSource(new Source(url));
		}
		return period;
	}

	/**
	 * Returns an empty playlist, not null, when the stream is null.
	 */
	protected Playlist buildStreamPlaylist(YoukuVideoInfo aYoukuVideoInfo , PlaybackStream aPlaybackStream , int resumePosition) {
		
		Playlist playlist = new Playlist() ;
		
		if(aPlaybackStream != null){
			if(playTimeTrack != null){
                playTimeTrack.onMakeM3U8Start();
			}
			
			PlaybackStream bitStream = aPlaybackStream;
	    	addAdPeriods(aYoukuVideoInfo , playlist);
			double startPosition = fillPeriodSources(mPlayerImpl , aYoukuVideoInfo, aPlaybackStream, bitStream.getSegments() , playlist);
			// Must run before setRotation, which reads this same key back as its start position.
			aYoukuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", startPosition);
			
			if(playTimeTrack != null){
                playTimeTrack.onMackeM3U8End();
			}
			mPlayerImpl.setRotation(bitStream, (int) aYoukuVideoInfo.getVideoInfo().getPlayVideoInfo().getDouble(
			        "startPosition", -1));
		}
		
		return playlist ;
	}

	/**
	 * Falls back to the info's current bit stream. If neither stream exists, it returns -1 without
	 * touching the playlist. Otherwise it always appends one content period, even when segs is
	 * null or empty, and clears the prepared flag. The result is the saved progress when resuming,
	 * -2 for a clipped head, or 0 for a fresh start.
	 */
	public double fillPeriodSources(BasePlayerImpl aPlayerImpl, YoukuVideoInfo aYoukuVideoInfo ,
	                                PlaybackStream aPlaybackStream,
	                                List<MediaSegment> segs, Playlist aPlaylist) {
		if (aPlaybackStream == null) {
			aPlaybackStream = aYoukuVideoInfo.getVideoInfo().getCurrentBitStream();
		}
		if (aPlaybackStream == null) {
			PlayerLog2.playLog("buildVideoUrl() - bitStream is null");
			return -1;
		}
		int trackSkipCnt = -1;
		// A missing skipCnt defaults to "-1", and a non-numeric value is caught and leaves -1. The
		// value is only logged.
		try {
			trackSkipCnt = Integer.valueOf(aPlaybackStream.getString("skipCnt", "-1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		PlayerLog2.playLog("skipCnt=" + trackSkipCnt);
		String path = null;
		int surplus = 0;
		double startPosition = -1;

		Period mVideoPeriod = new Period() ;
		mVideoPeriod.setMixedCodec(false);
		mVideoPeriod.setType(0);

		for (int i = 0; segs != null && i < segs.size(); i++) {
			MediaSegment seg = segs.get(i);
			// RTMP videos build the path from the segment key plus demand type and file size.
			// Otherwise the segment title is the path.
			if (aYoukuVideoInfo.getVideoInfo().isRtmp()) {
			    path = seg.getKey() + "&yk_demand_type=rtmpe&fileSize=" + seg.getSize();
			} else {
			    path = seg.getTitle();
			}

     		// Backup URIs from every segment are merged into the video info, not only those of the
     		// first segment.
     		aYoukuVideoInfo.getVideoInfo().joinBackupUrls(seg.getKeyUris());
		
			// Only the first segment sets the period start time, the play-url marker and the
			// return value. Later segments only add sources.
			if (i == 0) {
				// Despite its name, this is the first segment's duration in milliseconds; for
				// example, 300.5 s gives 300500.
				float seconds = seg.getDurationSeconds() * 1000;
				// Saved progress takes priority over head skipping. Marker "2" is set, and both
				// the start time and the returned value equal the progress.
				if(aYoukuVideoInfo.getVideoInfo().getProgress() > 0 ){
				    // 从进度开始播放
					surplus = aYoukuVideoInfo.getVideoInfo().getProgress();
					aYoukuVideoInfo.setPlayUrl("2");
					startPosition = surplus;
				} else if (aYoukuVideoInfo.getVideoInfo().isClipped() && aYoukuVideoInfo.getVideoInfo().hasDvdHead() && aYoukuVideoInfo.getVideoInfo().getDvdHead() > 0) {
					// video clipped
					if (seconds - aYoukuVideoInfo.getVideoInfo().getDvdHead() < 6 * 1000 && seconds - aYoukuVideoInfo.getVideoInfo().getDvdHead() > -6 * 1000) {
						surplus = (int) (seconds);
					} else {
						surplus = aYoukuVideoInfo.getVideoInfo().getDvdHead() ;
					}
					aYoukuVideoInfo.setPlayUrl("1");
					startPosition = -2; // clipped过的视频，统一设置为-2
				} else {
					// Neither case applies, so surplus stays 0 and the start time is 0.
					aYoukuVideoInfo.setPlayUrl("3");
					startPosition = 0;
				}
				mVideoPeriod.setStartTime(surplus);
			}

			boolean isFeedsPreloading = aPlayerImpl.isFeedsMode();
			// Outside feeds mode every segment goes through P2P. In feeds mode this happens only
			// when P2P play is enabled in the config.
			boolean useP2pPlay = !isFeedsPreloading || PlayerConfig.isP2pPlayEnabled();

			if (useP2pPlay) {
				// The one-element array carries the code out of resolveP2pUrl. It is stored under
				// "p2pCode" for each segment, so the last segment's code is the one left.
				String[] p2pCode = new String[]{"10000"};
				String p2pUrl = P2pManager.getInstance().resolveP2pUrl(path, p2pCode, aPlayerImpl.isFeedsMode());
				aYoukuVideoInfo.getVideoInfo().getPlayVideoInfo()
				        .putString("p2pCode", p2pCode[0]);
				path = p2pUrl;
			}

			mVideoPeriod.addSource(new Source(path, seg.getDurationSeconds()));
		}
		aPlaylist.addPeriod(mVideoPeriod);
		aYoukuVideoInfo.setPrepared(false);
		return startPosition;
	}
	
	/**
	 * Puts a single duration-less source from the play URL after the ad periods. The period type
	 * and start time keep their Period defaults.
	 */
	private Playlist buildDirectPlaylist(YoukuVideoInfo aYoukuVideoInfo) {
		Playlist playlist = new Playlist();
		SdkVideoInfo data = aYoukuVideoInfo.getVideoInfo();
		addAdPeriods(aYoukuVideoInfo, playlist);
		Period period = new Period();
		period.addSource(new Source(data.getPlayUrl()));
		playlist.addPeriod(period);
		return playlist;
	}
	
	protected void addAdPeriods(YoukuVideoInfo aYoukuVideoInfo, Playlist aPlaylist) {
		// Format 9 skips both the ad period and the preview period.
		if (aYoukuVideoInfo.getVideoInfo().getCurrentFormat() == 9) {
			return;
		}
		synchronized (mLock) {
			final PlayVideoInfo playVideoInfo = aYoukuVideoInfo.getVideoInfo().getPlayVideoInfo();
			BidInfo bidInfo = null;
			// Type-7 bids become one mixed-codec period that starts at the info's play mode. The
			// period is added even when every bid is filtered out.
			if (aYoukuVideoInfo.getAdInfo() != null && !ListUtil2.isEmpty(aYoukuVideoInfo.getAdInfo().getBidInfoListByType(7))) {
				Period period = new Period();
				period.setType(1);
				period.setMixedCodec(true);
				period.setStartTime(aYoukuVideoInfo.getPlayMode());
				for (int i = 0; i < aYoukuVideoInfo.getAdInfo().getBidInfoListByType(7).size(); i++) {
					bidInfo = (BidInfo) aYoukuVideoInfo.getAdInfo().getBidInfoListByType(7).get(i);
					// The "pre_adid_" index counts every list entry, skipped ones included. So ids
					// can have gaps, for example pre_adid_0 and pre_adid_2.
					if (bidInfo != null && !TextUtils.isEmpty(bidInfo.getCreativeUrl()) && AdUtil.canPlayAd(aYoukuVideoInfo.getAdInfo())) {
						String adUrl = null;
						// A local creative path is used as is. Only the remote creative URL is
						// routed through getPreAdP2pUrl.
						if (!TextUtils.isEmpty(bidInfo.getCreativePath())) {
							adUrl = appendParam(bidInfo.getCreativePath().trim(), "ykVideoShowType=2");
						} else {
							adUrl = appendParam(bidInfo.getCreativeUrl().trim(), "ykVideoShowType=2");
							
							adUrl = P2pManager.getInstance().getPreAdP2pUrl(adUrl);
						}
						period.addSource(new Source(adUrl, bidInfo.getDuration()));
						playVideoInfo.putString("pre_adid_" + i, bidInfo.getVideoId());
					}
				}
				aPlaylist.addPeriod(period);
			}
			if (aYoukuVideoInfo.getVideoInfo().hasPreVideoInfo()) {
				PreVideoSegs preVideo = getSegsByType(aYoukuVideoInfo.getVideoInfo(), aYoukuVideoInfo.getVideoInfo().getCurrentFormat());
				if (preVideo != null && !TextUtils.isEmpty(preVideo.cdn_url)) {
					Period period = new Period();
					period.setType(2);
					// Preview length in milliseconds is rounded to whole seconds and saved as the
					// seek position; for example, 15600 becomes 16.
					int preDuration = Math.round(preVideo.total_milliseconds_video * 1.000f / 1000);
					aYoukuVideoInfo.setSeekPosition(preDuration); // 记录当前预览时长
					period.setStartTime(aYoukuVideoInfo.getPlayMode());
					String adUrl = appendParam(preVideo.cdn_url.trim(), "ykVideoShowType=3");
					adUrl = P2pManager.getInstance().getPreAdP2pUrl(adUrl);
					period.addSource(new Source(adUrl));
					aPlaylist.addPeriod(period);
				}
			}
		}
	}

	private String appendParam(String url, String param) {
		return AdUtil.appendQuery(url, param);
	}
	
	private boolean isDownloading(YoukuVideoInfo youkuVideoInfo) {
        return (!youkuVideoInfo.getVideoInfo().isDownloading() || youkuVideoInfo.getVideoInfo().isQualityAdjusted()) ? false : true;
    }

	/**
	 * Always false unless isLive is true. After that it needs a finished download, or one still
	 * downloading without quality adjustment. The cached stream must also match the requested one,
	 * or match the current format when no stream is requested.
	 */
	public boolean isCache(final YoukuVideoInfo aYoukuVideoInfo, PlaybackStream aPlaybackStream) {
		if(!aYoukuVideoInfo.isLive()){
			return false ;
		}
		// The two flags are both false only while downloading with a quality adjustment.
		boolean isFinish = !aYoukuVideoInfo.getVideoInfo().isDownloading();
		boolean isDownloading = isDownloading(aYoukuVideoInfo);
		if (isFinish || isDownloading) {
			SdkVideoInfo videoInfo = aYoukuVideoInfo.getVideoInfo();
			SubtitledStream cacheInfo = videoInfo.getStreamInfo() ;
			if (aPlaybackStream != null && cacheInfo.isSameStream(aPlaybackStream)) {
				PlayerLog2.playLog("isCache isFinish:" + isFinish + "  isDownloading:" + isDownloading);
				PlayerLog2.playLog("isCache is true when 1");
				return true;
			} else if (aPlaybackStream == null && videoInfo.getCurrentFormat() == cacheInfo.getQuality()) {
				PlayerLog2.playLog("isCache isFinish:" + isFinish + "  isDownloading:" + isDownloading);
				PlayerLog2.playLog("isCache is true when 2");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An exact type match returns that stream's first segment immediately. Otherwise codes 0, 1, 2
	 * and 5 are tried in that order, using the last stream seen with each code. For example,
	 * streams "flvhd" and "3gphd" with type 1 map to codes 2 and 5, so the result is flvhd's first
	 * segment.
	 */
	public static PreVideoSegs getSegsByType(SdkVideoInfo videoInfo, int type) {
		if (videoInfo.getPreVideoInfo() == null || videoInfo.getPreVideoInfo().stream == null || videoInfo.getPreVideoInfo().stream.length <= 0)
			return null;
		int index_hd = -1;
		int index_hd2 = -1;
		int index_hd3 = -1;
		int index_3gp = -1;
		for (int i = 0; i < videoInfo.getPreVideoInfo().stream.length; i++) {
			int currentCode = getStreamTypeCode(videoInfo.getPreVideoInfo().stream[i].stream_type);
			// 指定类型
			if (type == currentCode) {
				return videoInfo.getPreVideoInfo().stream[i].segs[0];
			}
			// 记录hd流
			if (currentCode == 0) {
				index_hd = i;
			}
			// 记录hd2流
			else if (1 == currentCode) {
				index_hd2 = i;
			}
			// 记录hd3流
			else if (2 == currentCode) {
				index_hd3 = i;
			}
			// 记录3gp流
			else if (5 == currentCode) {
				index_3gp = i;
			}
		}
		// 优先选择hd
		if (index_hd >= 0) {
			return videoInfo.getPreVideoInfo().stream[index_hd].segs[0];
		} else if (index_hd2 >= 0) {
			// 选择hd2流
			return videoInfo.getPreVideoInfo().stream[index_hd2].segs[0];
		} else if (index_hd3 >= 0) {
			// 选择hd3流
			return videoInfo.getPreVideoInfo().stream[index_hd3].segs[0];
		} else if (index_3gp >= 0) {
			// 选择3gp流
			return videoInfo.getPreVideoInfo().stream[index_3gp].segs[0];
		}
		return null;
	}

	// 当起播视频没有某个流时，根据优先级顺序来选择起播流
	private static int getStreamTypeCode(String streamType) {
		// Unlisted names fall to the default and get code 0, the same as mp4hd2 and mp5hd3, so
		// they rank first in the fallback.
		switch (streamType) {
		case "mp4hd":
		case "mp5hd2":
			return 1;
		case "flvhd":
		case "mp5hd":
			return 2;
		case "3gphd":
			return 5;
		case "mp4hd2":
		case "mp5hd3":
		default:
			return 0;
		}
	}

	@Override
	public Playlist getPlaylist(VideoSourceInfo videoSourceInfo) {
		return null;
	}

    @Override
    @Deprecated
	public String getUrl(SdkVideoInfo aVideoInfo){
		return null ;
	}

	@Override
	@Deprecated
	public String getUrl(SdkVideoInfo aVideoInfo , PlaybackStream mBitStream){
		return "";
	}

	@Override
	@Deprecated
	public String getUrl(SdkVideoInfo aVideoInfo , PlaybackStream aBitStream , int resumePosition){
		return "";
	}

	@Override
	@Deprecated
	public String getUrl(VideoSourceInfo videoSourceInfo) {
		return "";
	}
}
