/*
 * Starts audio info requests and lets callers cancel them before their results arrive. Each
 * request's id goes into a lock-guarded pending list. When the request finishes, the wrapping
 * listener removes that id and forwards the result only if the removal succeeded. A removeRequest
 * call made earlier therefore silently drops the result. createPlayRequest picks the online or
 * local-download loader from the play type.
 */
package com.youku.player.audio;

import android.content.Context;

import com.draralor.utils.Logger;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.request.OnRequestDoneListener;
import com.youku.player.request.PlayRequest;
import com.youku.player.request.SyncPlayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioHelper {

	public static final String TAG = AudioHelper.class.getSimpleName();
	private List<Long> pendingRequestIds = new ArrayList<Long>();

	private Lock requestLock = new ReentrantLock();

	/**
	 * 请求音频信息
	 * @param context 上下文
	 * @param listener 回调监听器
	 * @return 唯一标识请求的id
	 */
	public long requestAudio(Context context, PlayVideoInfo playVideoInfo, final OnRequestDoneListener listener) {
		// The id is the current time in milliseconds. Two requests started in the same millisecond
		// share an id, the list holds both entries, and each removal takes out one of them.
		final long requestId = System.currentTimeMillis();
		Logger.log(TAG,"请求id：" + requestId);

		// The id is registered before start, so a result delivered synchronously during start
		// still finds it pending.
		requestLock.lock();
		try {
			pendingRequestIds.add(requestId);
		} finally {
			requestLock.unlock();
		}

		PlayRequest playRequest = createPlayRequest(context, playVideoInfo);

		playRequest.start(new OnRequestDoneListener() {
			@Override
			public void onSuccess(VideoUrlInfo videoUrlInfo, VideoAdvInfo videoAdvInfo) {
				boolean isRemoved;
				// removeRequest takes the same lock again. ReentrantLock lets the holding thread
				// re-acquire it.
				requestLock.lock();
				try {
					isRemoved = removeRequest(requestId);
				} finally {
					requestLock.unlock();
				}
				// False means the id was already removed, so the caller's listener is not
				// notified.
				if (isRemoved) {
					listener.onSuccess(videoUrlInfo, videoAdvInfo);
					Logger.log(TAG, "onRequestDone");
				} else {
					Logger.log(TAG, "onRequestDone，请求已被取消：" + requestId);
				}
			}

			@Override
			public void onFailure(GoplayException gopalyException) {
				boolean isRemoved;
				requestLock.lock();
				try {
					isRemoved = removeRequest(requestId);
				} finally {
					requestLock.unlock();
				}
				if (isRemoved) {
					listener.onFailure(gopalyException);
					Logger.log(TAG,"onRequestError");
				} else {
					Logger.log(TAG,"onRequestError，请求已被取消：" + requestId);
				}
			}
		});

		return requestId;
	}

	/**
	 * Serves both as the cancel call and as the completion check, and returns true only while the
	 * id is still pending. For example, a cancel returns true, and the later completion then gets
	 * false and drops the result. The Long parameter selects List.remove(Object) rather than
	 * removal by index.
	 */
	public boolean removeRequest(Long requestId) {
		boolean isRemoved = false;
		requestLock.lock();
		try {
			isRemoved = pendingRequestIds.remove(requestId);
		} finally {
			requestLock.unlock();
		}

		Logger.log(TAG, "请求" + requestId + "是否被取消：" + isRemoved);
		return isRemoved;
	}

	/**
	 * Wraps an online or local-download audio loader in a SyncPlayRequest. Any other play type
	 * throws IllegalArgumentException, which propagates out of requestAudio after the id has been
	 * added.
	 */
	private PlayRequest createPlayRequest(Context context, PlayVideoInfo playVideoInfo) {

		PlayRequest syncPlayRequest = null;

		switch (playVideoInfo.getPlayType()) {
			case ONLINE:
				syncPlayRequest = new SyncPlayRequest(playVideoInfo, new OnlineAudioRequest(context));
				break;
			case LOCAL_DOWNLOAD:
				syncPlayRequest = new SyncPlayRequest(playVideoInfo, new LocalDownloadAudioRequest(context));
				break;
			default:
				throw new IllegalArgumentException("playType类型有误");
		}

		return syncPlayRequest;

	}
}
