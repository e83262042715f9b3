/*
 * Resolves audio playback for an online video. It builds a VideoUrlInfo from the request and
 * passes it to GetVideoUrlServiceTudou, together with the last play record kept by the history
 * manager. The service receives the caller's callback, so the URL result comes from there rather
 * than from this class. No ad info is requested, and requestAdvInfo reports success with null.
 */
package com.youku.player.audio;

import android.content.Context;

import com.youku.player.goplay.IGetAdvCallBack;
import com.youku.player.goplay.IVideoInfoCallBack;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.request.PlayRequest;
import com.youku.player.request.VideoRequest;
import com.youku.player.service.GetVideoUrlServiceTudou;

public class OnlineAudioRequest extends VideoRequest {

	public OnlineAudioRequest(Context context) {
		super(context);
	}

	@Override
	public void requestVideoUrlInfo(PlayRequest playRequest, PlayVideoInfo playVideoInfo, IVideoInfoCallBack callback) {
		VideoUrlInfo videoUrlInfo = buildVideoUrlInfo(playVideoInfo);

		// These stay empty when there is no history manager or no record. If reading throws, only
		// totalTime is reset, so lastvid and lastPlayTime may keep values already read.
		String lastvid = "";
		String lastPlayTime = "";
		String totalTime = "";
		try {
			if(MediaPlayerDelegate.videoHistoryManager != null) {
				VideoHistoryInfo videoInfo = MediaPlayerDelegate.videoHistoryManager.getVideoHistoryInfo(playVideoInfo.vid);
				if (videoInfo != null) {
					lastvid = videoInfo.vid;
					// Both values are sent to the service as decimal strings of seconds.
					lastPlayTime = String.valueOf(videoInfo.lastPlayTime);//second
					totalTime = String.valueOf(videoInfo.playTime);//second
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			totalTime = "";
		}
		// The id passed first is the vid set by buildVideoUrlInfo. The boolean is true only when
		// the request's start point is 0.
		new GetVideoUrlServiceTudou(context).getVideoUrl(videoUrlInfo.getId(), playVideoInfo.languageCode, videoUrlInfo.getVideoStage(), 9,
									videoUrlInfo, videoUrlInfo.getProgress() == 0, lastvid, lastPlayTime, totalTime,
									videoUrlInfo.isAlbum(), playVideoInfo.tudouquality, callback);
	}

	/**
	 * Online audio asks for no ads and reports success at once with a null VideoAdvInfo.
	 */
	@Override
	public void requestAdvInfo(PlayRequest playRequest, PlayVideoInfo playVideoInfo, VideoUrlInfo videoUrlInfo, IGetAdvCallBack callback) {
		VideoAdvInfo videoAdvInfo = null;

		callback.onSuccess(videoAdvInfo);
	}

	/**
	 * Copies request fields into a fresh VideoUrlInfo flagged as audio. The vid fills the id, the
	 * request id and the vid alike, the play type is "net", and the request's point becomes the
	 * progress that getVideoUrl later checks.
	 */
	private VideoUrlInfo buildVideoUrlInfo(PlayVideoInfo playVideoInfo) {
		VideoUrlInfo videoUrlInfo = new VideoUrlInfo();
		videoUrlInfo.mIsAudio = true;
		videoUrlInfo.setVideoStage(playVideoInfo.videoStage);
		videoUrlInfo.setProgress(playVideoInfo.point);

		videoUrlInfo.setid(playVideoInfo.vid);
		videoUrlInfo.setRequestId(playVideoInfo.vid);
		videoUrlInfo.setVid(playVideoInfo.vid);

		videoUrlInfo.password = playVideoInfo.password;

		videoUrlInfo.setAlbum(playVideoInfo.isTudouAlbum);
		videoUrlInfo.playlistCode = playVideoInfo.playlistCode;
		videoUrlInfo.playlistId = playVideoInfo.playlistId;
		videoUrlInfo.albumID = playVideoInfo.albumID;
		videoUrlInfo.setPlayType("net");
		videoUrlInfo.ifNotForbiiden = playVideoInfo.ifNotForbiiden;
		return videoUrlInfo;
	}
}
