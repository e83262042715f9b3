/*
 * Gives every PlayStatisticListener callback an empty body, so a subclass overrides only the
 * statistics events it needs and every other report is ignored. Whatever PlayEventRelay provides
 * comes in unchanged through the superclass, which lets one object act as both an event relay and
 * a statistics listener.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

/**
 * PlayStatisticListener 的空实现
 */
public class PlayStatisticAdapter extends PlayEventRelay implements PlayStatisticListener {

	@Override
	public void onAd302Delay(int delay) {
	}

	@Override
	public void onAdConnectDelay(int delay) {
	}


	@Override
	public void onCdnSwitch() {
	}

	@Override
	public void onCpuUsage(int cpuRate) {
	}

	@Override
	public void onDropVideoFrames(int count) {
	}

	/**
	 * Empty like the rest: an error report with its category, type and code ends here unless a
	 * subclass overrides this method.
	 */
	@Override
	public void onError(MediaPlayer mp, int category, int type, int errorCode, Object extra) {
	}

	@Override
	public void onInfo(int category, int detailCategory, int errorCode, Object extra, long seekStart) {
	}

	@Override
	public void onIsInitial(int isInitial) {
	}

	@Override
	public void onQualityChangeSuccess() {
	}

	@Override
	public void onQualitySmoothChangeFail() {
	}

	@Override
	public void onReceivePlayByPreload(String videoInfo) {
	}

	@Override
	public void onSpeedUpdate(int speed) {
	}

	@Override
	public void onStartLoading(Object extra) {
	}

	@Override
	public void onTimeOut() {
	}

	@Override
	public void onVideo302Delay(int delay) {
	}

	@Override
	public void onVideoConnectDelay(int delay) {
	}

	@Override
	public void onVideoCurrentIndexUpdate(int currentTsIndex) {
	}

	@Override
	public void onVideoIndexUpdate(int allIndex, int allTime) {
	}

	@Override
	public void onVideoRealIpUpdate(int ip3, int ip4) {
	}

	@Override
	public void onVideoSliceEnd(int duration, int downloadSize) {
	}

	@Override
	public void onVideoSliceStart(int playStart, int bufferEnd) {
	}
}
