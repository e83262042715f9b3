/*
 * Builds audio playback info for a downloaded video from local data only and hands it to the
 * callback on the calling thread. It sends a start track event and copies metadata from the
 * download record when the download manager knows the vid. It then reads the saved playlist file
 * to find the actual media path. Finally it picks a resume point from the request or from local
 * history, resetting it to zero near the end. No ad info is fetched, and requestAdvInfo always
 * reports null.
 */
package com.youku.player.audio;

import android.content.Context;
import android.text.TextUtils;

import com.youku.player.Track;
import com.youku.player.base.PlayerController;
import com.youku.player.goplay.IGetAdvCallBack;
import com.youku.player.goplay.IVideoInfoCallBack;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.request.PlayRequest;
import com.youku.player.request.VideoRequest;
import com.youku.player.util.PlayerUtil;

public class LocalDownloadAudioRequest extends VideoRequest{

	public LocalDownloadAudioRequest(Context context) {
		super(context);
	}

	@Override
	public void requestVideoUrlInfo(PlayRequest playRequest, PlayVideoInfo playVideoInfo, IVideoInfoCallBack callback) {
		Track.sendTrackStartReq(context, playVideoInfo.vid, "local", PlayerUtil.getTrackFlag());

		int lastPlayOffsetMillisSecond;

		VideoUrlInfo videoUrlInfo = new VideoUrlInfo();
		videoUrlInfo.mIsAudio = true;

		videoUrlInfo.setVid(playVideoInfo.vid);
		videoUrlInfo.cachePath = playVideoInfo.getUrl();
		videoUrlInfo.playType = "local";
		videoUrlInfo.setCached(true);
		videoUrlInfo.isLocalWaterMark = playVideoInfo.waterMark();

		// The same watermark type is copied into slots 0 to 4.
		for (int i = 0; i < 5; i++) {
			videoUrlInfo.waterMarkType[i] = playVideoInfo.getWaterMarkType();
		}

		// Without a download manager, or without a record for the vid, cachePath stays the URL
		// from the request and none of the record's metadata is copied.
		if(MediaPlayerDelegate.downloadManager != null) {
			VideoCacheInfo videoInfo = MediaPlayerDelegate.downloadManager.getDownloadInfo(playVideoInfo.vid);
			if (videoInfo != null) {
				videoUrlInfo.setShowId(videoInfo.showid);
				// The record holds seconds. For example, 300 becomes 300000.
				videoUrlInfo.setDurationMills(videoInfo.seconds * 1000);// ms
				videoUrlInfo.nextVideoId = videoInfo.nextVid;
				videoUrlInfo.setShow_videoseq(videoInfo.show_videoseq);
				videoUrlInfo.setVideoLanguage(videoInfo.language);
				videoUrlInfo.setCurrentVideoQuality(videoInfo.quality);
				videoUrlInfo.setItem_img_16_9(videoInfo.picUrl);
				videoUrlInfo.savePath = videoInfo.savePath;
				videoUrlInfo.setimgurl(videoInfo.picUrl);
				videoUrlInfo.setEpisodemode(videoInfo.episodemode);
				videoUrlInfo.setMediaType(videoInfo.mMediaType);
				videoUrlInfo.setVerticalVideo(videoInfo.isVerticalVideo);
				videoUrlInfo.setExclusiveLogo(videoInfo.exclusiveLogo);
				videoUrlInfo.setAdPoints(videoInfo.getAdPoints());
				videoUrlInfo.setAlbumTitle(videoInfo.showname);
				videoUrlInfo.setTitle(videoInfo.title);
				// A start point within the last minute restarts from zero. With seconds = 300 and
				// point = 250000, 250000 / 1000 = 250 exceeds 240, so point becomes 0 and the flag
				// of 1 stops history from restoring a position further down.
				if (playVideoInfo.point / 1000 > videoInfo.seconds - 60) {
					playVideoInfo.point = 0;
					lastPlayOffsetMillisSecond = 1;
				} else {
					lastPlayOffsetMillisSecond = 0;
				}
				String text;
				// PlayerController.useM3u8 decides which saved file under savePath is read.
				if (PlayerController.useM3u8) {
					text = videoInfo.savePath + "youku.m3u8";
				} else {
					text = videoInfo.savePath + "/1.3gp";
				}
				String m3uText = PlayerUtil.readFile(text);

				// 取第一个非注释行作为播放地址
				String[] m3uLines = m3uText.split("\r\n");
				for (String line : m3uLines) {
					line = line.trim();
					if (!TextUtils.isEmpty(line) && !line.startsWith("#")) {
						videoUrlInfo.cachePath = line;
						break;
					}
				}
			} else {
				lastPlayOffsetMillisSecond = 0;
			}
		} else {
			lastPlayOffsetMillisSecond = 0;
		}

		// History is consulted only when no start point was given and the near-end reset above did
		// not fire.
		if(playVideoInfo.point <= 0 && MediaPlayerDelegate.videoHistoryManager != null && lastPlayOffsetMillisSecond == 0) {
			VideoHistoryInfo videoHistoryInfo = MediaPlayerDelegate.videoHistoryManager.getVideoHistoryInfo(playVideoInfo.vid);
			if (videoHistoryInfo != null) {
				// History playTime is in seconds, and values of 0 or 1 are ignored. For example,
				// 120 becomes a point of 120000.
				if(videoHistoryInfo.playTime > 1) {
					playVideoInfo.point = videoHistoryInfo.playTime*1000;//用本地的播放记录
				}
			}
			// Again restarts from zero within the last minute, this time against the duration in
			// milliseconds. With a duration of 300000 and a point of 250000, 250000 exceeds
			// 240000, so the point becomes 0.
			if (playVideoInfo.point > videoUrlInfo.getDurationMills()-60*1000) {
				playVideoInfo.point = 0;
			}
		}

		// The chosen start point reaches the player as the progress of the VideoUrlInfo.
		videoUrlInfo.setProgress(playVideoInfo.point);
		callback.onSuccess(videoUrlInfo);
	}

	/**
	 * Local audio carries no ads, so success is reported with a null VideoAdvInfo.
	 */
	@Override
	public void requestAdvInfo(PlayRequest playRequest, PlayVideoInfo playVideoInfo, VideoUrlInfo videoUrlInfo, IGetAdvCallBack callback) {
		VideoAdvInfo videoAdvInfo = null;

		callback.onSuccess(videoAdvInfo);
	}
}
